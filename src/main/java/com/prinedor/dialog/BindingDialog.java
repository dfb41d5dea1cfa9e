/*
 * Shows a bottom-anchored dialog that takes a phone number and an SMS code. It checks the code,
 * logs the user in or binds the number, and then sends the user on to a ring-setting, ordering,
 * paying or plain result step, chosen from the user's state. Tapping the code button runs
 * checkInputPhone, then getLocalVcode, then getVcode. Confirm runs checkVcode, which leads through
 * the presenter to bindSuccess, then loginSuccess, then checkUserStateSuccess. The steps share the
 * inputPhone, phoneType, pageType and openType fields and the "crbt_state" preference flag. The
 * dialog is on EventBus from onCreate until it is dismissed.
 */
package com.prinedor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.iview.IOpenBizView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.OpenBizPresenter;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the IOpenBizView for its own OpenBizPresenter, so the presenter's callbacks drive
 * every step after code verification. Many view callbacks are left empty because this dialog does
 * not use them.
 */
public class BindingDialog extends BaseDialog implements View.OnClickListener, IOpenBizView {


    /**
     * Bound in initViews and null before that runs, so setPhone and setRemark may only be called
     * after the dialog has been created.
     */
    private EditText et_phone_input;
    private ImageView iv_phone_line;
    private FrameLayout fl_phone_error;
    private TextView tv_phone_error_prompt;
    private TextView tv_binding_hint;
    private TextView tv_change_title;
    private ImageView iv_change_back;
    private EditText et_textvcode_input;
    private TextView tv_get_text_vcode;
    private TextView tv_login_remark;
    private TextView btn_confirm;
    private ImageView iv_icon;
    private LinearLayout ll_protocol;
    private CheckBox cb_protocol;
    private TextView tv_protocol_context;


    /**
     * Counts down while a code request is pending. Each new request replaces it, and onOpenEvent
     * ends it early.
     */
    private CountDownTimer timer;
    /**
     * Selects the title and hint texts, the page name used for logging, and the route taken after
     * login. Both constructors overwrite the -1 default.
     */
    private int pageType = -1;
    private String inputPhone;
    /**
     * Holds the result of PhoneNumberCheck.getPhoneType, where -1 means the number was rejected.
     * Several methods recompute it, and loginSuccess and checkUserStateSuccess read whatever value
     * was stored last.
     */
    private int phoneType;
    private String fromNetVcode;
    /**
     * Compared against 32 and 35 to pick page names, remarks, request parameters and the route
     * taken in checkUserStateSuccess. The first constructor leaves it at 0.
     */
    private int openType;
    /**
     * ringId and springId are alternatives. The ring-setting calls pass springId when the verified
     * mobile has phone type 2, and ringId otherwise.
     */
    private String ringId;
    private String springId;
    private String name;
    private String songer;
    /**
     * Created in initViews. OpenCrbtByUmNumber replaces it with a new instance, so later dismiss
     * calls act on whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private String inputTextVcode;

    private OpenBizPresenter presenter;
    // 最大倒计时时间
    private static final long MAX_COUNTDOWN_TIME = 60000;
    /**
     * The only outward channel for results. onOpenEvent and the order dialogs call it, but only
     * when the result is a success.
     */
    private OnReciveResultListener mOnReciveResultListener;

    /**
     * Because openType stays 0 here, getPageName returns the non-32 ring page name for pageType 0,
     * 1 or 4. The presenter is created after pageType is set because getPageName reads it.
     */
    public BindingDialog(@NonNull Context context, int pageType) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.pageType = pageType;
        presenter = new OpenBizPresenter(this, getContext(), getPageName());
    }

    public BindingDialog(@NonNull Context context, String ringId, String springId, String name, String songer, int pageType, int openType) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.ringId = ringId;
        this.springId = springId;
        this.name = name;
        this.pageType = pageType;
        this.songer = songer;
        this.openType = openType;
        // Created last so that getPageName sees both pageType and openType. Built earlier, it
        // would log under the default page name.
        presenter = new OpenBizPresenter(this, getContext(), getPageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in the dismiss listener below. Every
        // dismiss path therefore removes the subscription, and a new dialog instance can register
        // again.
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(BindingDialog.this);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chage_phone;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // A factor of 1.0 makes the window exactly as wide as the screen of the current activity.
        // The gravity set above pins it to the bottom edge.
        windowParams.width = (int) (metrics.widthPixels * 1.0);
        window.setAttributes(windowParams);
    }

    @Override
    protected void initViews() {
        et_phone_input = (EditText) findView(R.id.et_phone_input);
        iv_phone_line = (ImageView) findView(R.id.iv_phone_line);
        fl_phone_error = (FrameLayout) findView(R.id.fl_phone_error);
        tv_phone_error_prompt = (TextView) findView(R.id.tv_phone_error_prompt);
        tv_binding_hint = (TextView) findView(R.id.tv_binding_hint);
        tv_change_title = (TextView) findView(R.id.tv_change_title);
        iv_change_back = (ImageView) findView(R.id.iv_change_back);
        et_textvcode_input = (EditText) findView(R.id.et_textvcode_input);
        tv_get_text_vcode = (TextView) findView(R.id.tv_get_text_vcode);
        tv_login_remark = (TextView) findView(R.id.tv_login_remark);
        btn_confirm = (TextView) findView(R.id.btn_confirm);
        iv_icon = (ImageView) findView(R.id.iv_icon);
        ll_protocol = (LinearLayout) findView(R.id.ll_protocol);
        cb_protocol = (CheckBox) findView(R.id.cb_protocol);
        tv_protocol_context = (TextView) findView(R.id.tv_protocol_context);
        progressDialog = new ProgressDialog(getContext());

        // Confirm starts disabled. Only the code watcher and the protocol checkbox enable it, once
        // the code has at least 4 characters.
        btn_confirm.setSelected(false);
        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_change_back.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);
        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());
        //WebView 停留在联通开放平台页面时重新初始化
        if (WebJsAPI.getInstance(null).getWebView().getUrl().startsWith("https://open.10155.com")) {
            WebJsAPI.getInstance(null).reInit();
        }
        btn_confirm.setEnabled(false);
        // Unticking the box always disables confirm. Ticking it enables confirm only if the code
        // already has 4 or more characters: "12" stays disabled and "1234" becomes enabled.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4 ? true : false);
                } else {
                    btn_confirm.setEnabled(isChecked);
                }
            }
        });

        // Pages 1 and 4 show a welcome layout with the icon and the protocol row while logged out,
        // and that row then gates confirm. Logged in, they show the binding hint, except when
        // openType is 35.
        if (pageType == 1 || pageType == 4) {
            if (!UserManager.getInstance().isLogin()) {//未登录显示的UI
                tv_binding_hint.setVisibility(View.GONE);
                tv_change_title.setText("欢迎来到口袋铃声");
                iv_icon.setVisibility(View.VISIBLE);
                ll_protocol.setVisibility(View.VISIBLE);
            } else {
                tv_binding_hint.setVisibility(View.VISIBLE);
                tv_change_title.setText("绑定手机号");
                if (openType == 35) {
                    tv_binding_hint.setVisibility(View.GONE);
                }
            }
            btn_confirm.setText("确认");
        } else if (pageType == 0) {
            tv_binding_hint.setVisibility(View.VISIBLE);
            tv_change_title.setText("绑定手机号");
            tv_binding_hint.setText("温馨提示:查看彩铃,需要绑定手机号哦");
            btn_confirm.setText("确认");
        } else if (pageType == 2) {
            tv_binding_hint.setVisibility(View.GONE);
            tv_change_title.setText("更换手机");
            btn_confirm.setText("确认");
        } else if (pageType == 11) {
            tv_binding_hint.setVisibility(View.GONE);
            tv_change_title.setText("绑定手机号");
            btn_confirm.setText("确认");
        } else {
            tv_binding_hint.setVisibility(View.GONE);
            tv_change_title.setText("更换手机号");
            btn_confirm.setText("确认");
        }

        // Logs entry to the page with the same page name and explain label that later log calls
        // use.
        LogReportManager.getInstance().reportLog("enter_loginbind_page", getPageName(), "", getExplain());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_back://返回
                // Only pageType 1 is logged as the ring page here. Page 4 falls into the
                // login-page branch.
                if (pageType == 1) {
                    LogReportManager.getInstance().reportLog("click_back", "设铃页", "3", getExplain());
                } else {
                    LogReportManager.getInstance().reportLog("click_back", "登录页", "3", getExplain());
                }
                // Clears the flag that getVcode sets to 1 for a member with neither service.
                // Without this, checkVcode would still see a pending two-step state the next time
                // the dialog opens.
                SPUtils.removeValue("crbt_state");
                dismiss();
                break;
            case R.id.tv_get_text_vcode://获取短信验证码
                if (checkInputPhone()) {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_phone_input.getWindowToken(), 0);//强制隐藏键盘
                    getLocalVcode();
                }
                break;

            case R.id.btn_confirm://确认按钮
                // The button is enabled only when the code has 4 or more characters and the
                // protocol row is ticked or hidden, so checkVcode can count on that length.
                checkVcode(getContext());
                break;
            case R.id.tv_protocol_context:
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "口袋铃声隐私协议");
                intent.putExtra("url", "http://m.app.example/privacyPolicy.html");
                getContext().startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Classifies the number only when it reaches exactly 11 characters. Other lengths leave the
     * error row as it was, except an empty field, which hides it. For example, an 11-digit number
     * rated -1 shows the error, and deleting one digit keeps the error visible.
     */
    class InputPhoneTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() == 11) {
                // inputPhone changes only at length 11 here. A shorter number keeps the last full
                // number until checkInputPhone or checkVcode reads the field again.
                inputPhone = s.toString();
                phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                if (phoneType == -1) {
                    fl_phone_error.setVisibility(View.VISIBLE);
                } else {
                    fl_phone_error.setVisibility(View.GONE);
                }
            }
            if (s.length() == 0) {
                fl_phone_error.setVisibility(View.GONE);
            }

        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class InputTextVcodeTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit of the code field, so typing a code checks the phone field
            // again, shows its error if needed, and writes "Phone" to preferences.
            checkInputPhone();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (btn_confirm != null) {
                // "123" keeps confirm disabled, "1234" enables it while the protocol is ticked or
                // hidden.
                btn_confirm.setEnabled(s.length() >= 4
                        && (cb_protocol.isChecked() || ll_protocol.getVisibility() != View.VISIBLE));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 设置手机号码
     */
    public void setPhone(String phone) {
        // setText runs the phone watcher at once. For an 11-character number, inputPhone already
        // holds it when it is classified two lines below.
        et_phone_input.setText(phone);
        et_phone_input.setSelection(phone.length());
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        // Only phoneType 0 switches the title to the upgrade text. Other types leave the texts
        // from initViews in place.
        if (phoneType == 0) {
            tv_change_title.setText("升级会员");
            tv_binding_hint.setVisibility(View.GONE);
            String urlJson = SPUtils.getStringValue("Indicator");
            // If the stored JSON is missing, or part of the nested path is missing, a dereference
            // inside the try throws NullPointerException and the remark is hidden instead.
            IndicatorBean indicatorBean = new Gson().fromJson(urlJson, IndicatorBean.class);
            // The remark depends on which services are missing. With neither the ring service nor
            // VIP, it uses the again_pop text with a two-step warning. With only the ring service
            // missing, it uses the ring pop text. With only VIP missing, it uses the order pop
            // text. With both present, nothing changes.
            if ((!UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP())) {
                try {
                    String str = indicatorBean.getCrbt().getAgain_pop().getContent();
                    tv_login_remark.setText(Html.fromHtml("温馨提示:<br> • <font color='#FF3C4B'>设置彩铃，需升级VIP会员+彩铃功能。为防止误操作，需进行两次手机号码验证哦。</> <br>" + str));
                    tv_login_remark.setVisibility(View.VISIBLE);
                } catch (NullPointerException npe) {
                    tv_login_remark.setVisibility(View.INVISIBLE);
                }
            } else if (!UserManager.getInstance().isCrbt()) {
                try {
                    String str = indicatorBean.getCrbt().getPop().getContent();
                    tv_login_remark.setText(Html.fromHtml("温馨提示<br>" + str));
                    tv_login_remark.setVisibility(View.VISIBLE);
                } catch (NullPointerException npe) {
                    tv_login_remark.setVisibility(View.INVISIBLE);
                }
            } else if (!UserManager.getInstance().isVIP()) {
                try {
                    String str = indicatorBean.getOrder().getPop().getContent();
                    tv_login_remark.setText(Html.fromHtml(str));
                    tv_login_remark.setVisibility(View.VISIBLE);
                } catch (NullPointerException npe) {
                    tv_login_remark.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 显示彩铃提示
     */
    public void setRemark() {
        // Reads the same ring pop text that getVcode uses. A missing indicator or nested field
        // leaves the remark invisible rather than crashing.
        try {
            String urlJson = SPUtils.getStringValue("Indicator");
            IndicatorBean indicatorBean = new Gson().fromJson(urlJson, IndicatorBean.class);
            String str = indicatorBean.getCrbt().getPop().getContent();
            tv_login_remark.setText(Html.fromHtml(str));
            tv_login_remark.setVisibility(View.VISIBLE);
        } catch (NullPointerException npe) {
            tv_login_remark.setVisibility(View.INVISIBLE);
        }
    }


    private void checkVcode(Context context) {
        // Reads both fields again instead of trusting the watchers, because inputPhone may still
        // hold an older 11-digit value.
        inputPhone = et_phone_input.getText().toString();
        inputTextVcode = et_textvcode_input.getText().toString();
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        // For openType 32 with phoneType 0 and a missing service, the server code check is
        // skipped. A user who has the ring service, has no pending two-step flag and is logged out
        // goes straight to login. Any other user's code is saved under "vcode" for OpenBizActivity
        // to use.
        if (openType == 32 && phoneType == 0 && (!UserManager.getInstance().isVIP() || !UserManager.getInstance().isCrbt())) {
            if (UserManager.getInstance().isCrbt() && SPUtils.getIntegerValue("crbt_state") != 1 && !UserManager.getInstance().isLogin()) {
                if (UserManager.getInstance().isCrbt()) {
                    presenter.login(inputPhone, 2, "", "");
                }
            } else {
                if (UserManager.getInstance().isCrbt() && SPUtils.getIntegerValue("crbt_state") == 1) {
                    // Uses up the two-step flag on the second pass, so that a later confirm does
                    // not take the same branch with stale state.
                    SPUtils.removeValue("crbt_state");
                }
                SPUtils.putStringValue("vcode", inputTextVcode);
                OpenBizActivity.startActivity(getContext(), inputPhone, 6, 1, -1, openType, getExplain());
            }
        } else {
            progressDialog.setMessage("数据加载中");
            // The progress dialog is shown until onError or checkUserStateSuccess dismisses it.
            progressDialog.show();
            new CheckVcode().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity responseEntity) {
                    // For phone type 2 the shared WebJsAPI must be available. If it is not,
                    // neither login nor bind is started.
                    if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 2) {
                        if (!WebJsAPI.getInstance(null).isAvailable()) {
                            return;
                        }
                    }
                    // A logged-in user is bound first, and bindSuccess then logs in with the bound
                    // number. A logged-out user logs in directly.
                    if (UserManager.getInstance().isLogin()) {
                        //已经登录就先绑定
                        presenter.bindUser(inputPhone, 1, 1, "", "");
                    } else {
                        presenter.login(inputPhone, 2, "", "");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any failure of the check, including a network error, is shown as a wrong
                    // code and ends the progress dialog.
                    UIUtils.showToast("验证码错误");
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {

                }
            }, CheckVcode.params(inputPhone, inputTextVcode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("BindingDialog==>" + openEvent);
        switch (openEvent.getOperateType()) {
            case 3:
                if (openEvent.getPageType() == 1) {
                    // Only a successful operation of type 3 from page 1 is passed to the listener
                    // and closes the dialog. The timer is reset whatever the result.
                    if (mOnReciveResultListener != null && openEvent.getOperateResult() == 1) {

                        mOnReciveResultListener.onRecivedResult(openEvent);
                        dismiss();
                    }
                    if (null != timer) {
                        // Calling onFinish directly makes the code button usable again and
                        // restores its label. cancel then stops any further ticks.
                        timer.onFinish();
                        timer.cancel();
                    }
                }
                break;
            case 6:
                // Logs a back action under the current page name. It does not dismiss the dialog.
                LogReportManager.getInstance().reportLog("click_back", getPageName(), "2", getExplain());
                break;
            default:
                break;
        }
    }

    public void setOnReciveResultListener(OnReciveResultListener onReciveResultListener) {
        mOnReciveResultListener = onReciveResultListener;
    }

    /**
     * Implemented by callers to receive a successful OpenEvent before the dialog closes.
     */
    public interface OnReciveResultListener {
        void onRecivedResult(OpenEvent event);
    }

    @Override
    public void openCrbtSuccess(String mobile, int operateType) {

    }

    @Override
    public void openCrbtFail(String msg, int operateType) {

    }

    @Override
    public void openRingSuccess(String mobile, int operateType) {

    }

    @Override
    public void openRingFail(String msg, int operateType) {

    }

    @Override
    public void bindSuccess(String phone, int operateType, String memo, String tariffStr) {
        // Completes the chain bind, then login, then user-state check, passing memo and tariffStr
        // through unchanged.
        presenter.login(phone, 2, memo, tariffStr);
        LogReportManager.getInstance().reportLog("bind_success", getPageName(), "", getExplain());
        // Copies the province saved by getVcode into "pro" only after a successful bind.
        SPUtils.putStringValue("pro", SPUtils.getStringValue("t_pro"));
    }

    @Override
    public void bindFail(String msg, String resultStr) {
        UIUtils.showToast(R.string.login_fail);
        LogReportManager.getInstance().reportLog("bind_fail", getPageName(), "", getExplain());
    }

    @Override
    public void loginSuccess(String phone, int state, String memo, String tariffStr) {
        // Uses the phoneType stored by checkVcode or an earlier step. Type 2 checks with 2 as the
        // first argument, and all other types use 0.
        if (phoneType == 2) {
            presenter.checkUserState(2, 2);
        } else {
            presenter.checkUserState(0, 2);
        }
    }

    @Override
    public void loginFail(String msg, String resultStr) {
        LogReportManager.getInstance().reportLog("login_fail", getPageName(), "", getExplain());
    }

    @Override
    public void checkUserStateSuccess(final UserEntity user, int type, int operateType) {
        // Ends the progress dialog that checkVcode started, whichever route follows.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Logs the login kind from VIP state and isnew. A new user who is already VIP matches no
        // branch and produces no login_success log.
        if (UserManager.getInstance().isVIP() && "0".equals(user.isnew)) {
            LogReportManager.getInstance().reportLog("login_success", "登录页", "PHONE|" + user.getMobile() + "|old_binding_vip");
        } else if (!UserManager.getInstance().isVIP() && "0".equals(user.isnew)) {
            LogReportManager.getInstance().reportLog("login_success", "登录页", "PHONE|" + user.getMobile() + "|old_binding_not_vip");
        } else if (!UserManager.getInstance().isVIP() && "1".equals(user.isnew)) {
            LogReportManager.getInstance().reportLog("login_success", "登录页", "PHONE|" + user.getMobile() + "|new_binding_not_vip");
        }
        LogReportManager.getInstance().reportLog("iscrbt", "登录页", UserManager.getInstance().getCrbtStateEntity().getIscrbt());
        // openType 35 has its own route and always returns before the pageType routes below. A VIP
        // with a listener gets a synthetic type 14 event. A user whose phone type is not 2 gets a
        // toast and the dialog closes. Everyone else gets the order dialog.
        if (openType == 35) {
            if (mOnReciveResultListener != null && UserManager.getInstance().isVIP()) {
                OpenEvent event = new OpenEvent();
                event.setOperateType(14);
                mOnReciveResultListener.onRecivedResult(event);
                dismiss();
            } else {
                if (UserManager.getInstance().getPhoneType() != 2) {
                    UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                    dismiss();
                    return;
                }
                OpenOrderDialog openOrderDialog = new OpenOrderDialog(getContext(), openType, getPageName());
                openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                    @Override
                    public void onRecivedResult(OpenEvent openEvent) {
                        // Only a successful order closes this dialog through the listener path. A
                        // failed result leaves it open until the order dialog's dismiss click.
                        if (mOnReciveResultListener != null && openEvent.getOperateResult() == 1) {
                            mOnReciveResultListener.onRecivedResult(openEvent);
                            LogReportManager.getInstance().reportLog("open_success", getPageName(), ringId + "|" + name + "|" + "|"+ OpenRingInfoManager.getInstance().getVid(), getExplain());
                            dismiss();
                        }
                    }
                });
                openOrderDialog.setOnClickOpenCrbtListener(new OpenOrderDialog.OnClickDismissListener() {
                    @Override
                    public void clickDismissListener() {
                        dismiss();
                    }
                });
                openOrderDialog.show();

            }
            return;
        }
        // A VIP on page 1 or 4 gets the ring set at once. The dialog closes immediately, and the
        // progress dialog is handed to RingManager.
        if ((pageType == 1 || pageType == 4) && UserManager.getInstance().isVIP()) {
            showProgressDialog("");
            RingManager.getInstance().setCrbt(getContext(), progressDialog, user.getMobile(),
                    PhoneNumberCheck.getInstance().getPhoneType(user.getMobile()) == 2 ? springId : ringId, name, 1);
            dismiss();
        } else if (pageType == 1 || pageType == 4) {

            // A user with the ring service but without VIP must pay first. A completed payment
            // sets the ring, and closing the pay dialog for any reason also closes this dialog.
            if (UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {

                final MobilePayDialog payDialog = new MobilePayDialog(getContext(), getPageName());
                payDialog.show();
                payDialog.setOnPayResultListener(new MobilePayDialog.OnPayResultListener() {
                    @Override
                    public void onPayResult() {
                        // Marks MobilePayDialog as updated before the ring is set.
                        if (!MobilePayDialog.isUpdate) {
                            MobilePayDialog.isUpdate = true;
                        }
                        //设置crbt
                        RingManager.getInstance().setCrbt(getContext(), progressDialog, user.getMobile(),
                                PhoneNumberCheck.getInstance().getPhoneType(user.getMobile()) == 2 ? springId : ringId, name, 1);
                        dismiss();

                    }
                });
                payDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismiss();
                    }
                });

            } else if (phoneType == 1) {
                String urlJson = SPUtils.getStringValue("Indicator");
                IndicatorBean indicatorBean = new Gson().fromJson(urlJson, IndicatorBean.class);
                if (indicatorBean.getLogin().getMode() != 3) {
                    OpenCrbtByUmNumber();
                    dismiss();
                } else {
                    OpenBizActivity.startActivity(getContext(), user.getMobile(), 6, 1, -1, openType, getExplain());
                    dismiss();
                }
            } else if (phoneType == 2 && UserManager.getInstance().isCrbt()) {
                // This branch does not dismiss, so the dialog stays behind the started activity.
                OpenBizActivity.startActivity(getContext(), user.getMobile(), 6, 1, -1, openType, getExplain());
            } else if (phoneType == 2 && !UserManager.getInstance().isCrbt() && SPUtils.getStringValue("t_pro").startsWith("天津")) {
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                SpannableString span = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt_tianjin_Mob, inputPhone));
                builder.setShowTariffRemark(true);
                builder.setRemarkContext("•设置彩铃需彩铃功能支持，参考资费<font color='#FF3C4B'>5元</font'>/月（以本地运营商资费为准）。");
                builder.setContent(span);
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        OpenBizActivity.startActivity(getContext(), user.getMobile(), 6, 1, -1, openType, getExplain());
                    }
                });
                builder.build().show();
            } else {
                // This is the fallback for every other state on page 1 or 4, such as a user whose
                // phone type is neither 1 nor 2 and who lacks VIP.
                OpenOrderDialog openOrderDialog = new OpenOrderDialog(getContext(), openType, getPageName());
                openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                    @Override
                    public void onRecivedResult(OpenEvent openEvent) {
                        if (mOnReciveResultListener != null && openEvent.getOperateResult() == 1) {
                            mOnReciveResultListener.onRecivedResult(openEvent);
                            LogReportManager.getInstance().reportLog("open_success", getPageName(), ringId + "|" + name + "|" + "|"+ OpenRingInfoManager.getInstance().getVid(), getExplain());
                            dismiss();
                        }
                    }
                });
                openOrderDialog.setOnClickOpenCrbtListener(new OpenOrderDialog.OnClickDismissListener() {
                    @Override
                    public void clickDismissListener() {
                        dismiss();
                    }
                });
                openOrderDialog.show();
            }
            return;
        } else {
            // Other pages report a successful type 1 operation through EventBus. This dialog's own
            // onOpenEvent ignores type 1 because it handles only types 3 and 6.
            OpenEvent openEvent = new OpenEvent();
            openEvent.setOperateType(1);
            openEvent.setPageType(pageType);
            openEvent.setPhone(inputPhone);
            openEvent.setOperateResult(1);

            LogUtil.e("====>operateVIP post openEvent=" + openEvent);
            EventBus.getDefault().post(openEvent);
            dismiss();
        }


    }


    @Override
    public void checkUserStateFail(String msg, UserEntity user, int type, int operateType) {

    }

    @Override
    public void showProgressDialog(String msg) {
        // Does nothing while a progress dialog is already showing. An empty or null message falls
        // back to the default loading text, and the dialog cannot be cancelled.
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (TextUtils.isEmpty(msg)) {
                progressDialog.setMessage("数据加载中");
            } else {
                progressDialog.setMessage(msg);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showOpenningMsg(String msg, int operateType) {

    }

    @Override
    public void showOpenFailMsg(String msg, int operateType) {

    }

    @Override
    public void showOpenedMsg(String msg, int operateType) {

    }

    @Override
    public void showOpenSuccessMsg(String msg, int operateType) {

    }

    @Override
    public void showPageByState(PageContainer.PageState state) {

    }

    //通过订购弹窗开通后设置彩铃
    private void OpenCrbtByUmNumber() {

        // The ring is set on any result from the order dialog, because the operate result is not
        // checked. The ring uses inputPhone and ringId, never springId.
        OpenOrderDialog orderDialog = new OpenOrderDialog(getContext(), openType, getPageName());
        orderDialog.show();
        orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent openEvent) {
                // Replaces the shared progress field so that RingManager receives a fresh dialog
                // that is showing.
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("数据加载中，请稍后");
                progressDialog.show();
                RingManager.getInstance().setCrbt(getContext(), progressDialog, inputPhone, ringId, name, 1);
            }
        });

        orderDialog.setOnClickOpenCrbtListener(new OpenOrderDialog.OnClickDismissListener() {
            @Override
            public void clickDismissListener() {
                dismiss();
            }
        });
    }

    //先查询用户状态，完成后再获取验证码
    private void getLocalVcode() {
        // The countdown starts before any request, so the button is disabled at once even if the
        // requests fail.
        startCountdownTimer();
        LogReportManager.getInstance().reportLog("doSendCheckcode.before", getPageName(), inputPhone);
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        // The CheckUserState result is ignored. The code request starts only from onComplete, so
        // an error here means no code is sent while the countdown keeps running.
        new CheckUserState().execute(new DisposableObserver<Object>() {
                                         @Override
                                         public void onNext(Object o) {
                                         }

                                         @Override
                                         public void onError(Throwable e) {
                                         }

                                         @Override
                                         public void onComplete() {
                                             getVcode();
                                         }
                                     }
                , CheckUserState.Params.params(inputPhone, 2, WebJsAPI.getInstance(getContext())));
    }

    //获取验证码
    public void getVcode() {
        // The stream may emit a VcodeEntity or an OrderStateEntity. For either one, a res of 2002
        // shows the success toast.
        new GetVcode().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                if (o instanceof VcodeEntity) {
                    VcodeEntity vcodeEntity = (VcodeEntity) o;
                    fromNetVcode = vcodeEntity.getVcode();
                    LogUtil.e("fromNetVcode====>received");
                    // Saves the province for later steps: bindSuccess copies it to "pro", and
                    // checkUserStateSuccess tests its prefix.
                    SPUtils.putStringValue("t_pro", vcodeEntity.getProvince());
                    if (vcodeEntity.getRes() == 2002) {
                        UIUtils.showToast("验证码获取成功");
                    }
                }
                if (o instanceof OrderStateEntity) {
                    OrderStateEntity orderStateEntity = (OrderStateEntity) o;
                    if (orderStateEntity.getRes() == 2002) {
                        UIUtils.showToast("验证码获取成功");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast(R.string.get_vcode_error);
                // Failure logs use the ring page names only for pageType 1, where openType 32
                // selects the first name. All other pages use the binding page name.
                if (pageType == 1) {
                    LogReportManager.getInstance().reportLog("get_vcode_fail", openType == 32 ? "设铃页" : "设振铃页", getExplain(), inputPhone);
                } else {
                    LogReportManager.getInstance().reportLog("get_vcode_fail", "绑定手机号码页", getExplain(), inputPhone);
                }
            }

            @Override
            public void onComplete() {
                tv_binding_hint.setVisibility(View.GONE);
                if (pageType == 1) {
                    LogReportManager.getInstance().reportLog("doSendCheckcode", openType == 32 ? "设铃页" : "设振铃页", getExplain(), inputPhone);
                } else {
                    LogReportManager.getInstance().reportLog("doSendCheckcode", "绑定手机号码页", getExplain(), inputPhone);
                }

                String urlJson = SPUtils.getStringValue("Indicator");
                IndicatorBean indicatorBean = new Gson().fromJson(urlJson, IndicatorBean.class);

                // The phone-change page gets no remark. Its only work is the hint and the log
                // above.
                if (pageType == 2) {
                    return;
                }

                // The branches are tried in order, so the first match wins. For example, phoneType
                // 0 with VIP, no ring service and openType 32 skips the first branch and takes the
                // second.
                if (phoneType == 0 && !UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                    // Marks the two-step state that checkVcode reads to choose between direct
                    // login and OpenBizActivity. The back icon and the back key clear it.
                    SPUtils.putIntegerValue("crbt_state", 1);
                    try {
                        String str = indicatorBean.getCrbt().getAgain_pop().getContent();
                        tv_login_remark.setText(Html.fromHtml("温馨提示:<br>• <font color='#FF3C4B'>设置彩铃，需升级VIP会员+彩铃功能。为防止误操作，需进行两次手机号码验证哦。</> <br>" + str));
                        tv_login_remark.setVisibility(View.VISIBLE);
                    } catch (NullPointerException npe) {
                        tv_login_remark.setVisibility(View.INVISIBLE);
                    }
                } else if (phoneType == 0 && !UserManager.getInstance().isCrbt() && openType == 32) {
                    try {
                        String str = indicatorBean.getCrbt().getPop().getContent();
                        tv_login_remark.setText(Html.fromHtml(str));
                        tv_login_remark.setVisibility(View.VISIBLE);
                    } catch (NullPointerException npe) {
                        tv_login_remark.setText(Html.fromHtml("温馨提示:<br>• • 升级VIP会员，即可畅享特权福利，免费不限次更换所有铃声。参考资费<font color='red'>6元/月</font>，以本地运营商资费为准。"));
                        tv_login_remark.setVisibility(View.INVISIBLE);
                    }
                } else if (phoneType == 0 && !UserManager.getInstance().isVIP() && openType == 32) {
                    try {
                        String str = indicatorBean.getOrder().getPop().getContent();
                        tv_login_remark.setText(Html.fromHtml(str));
                        tv_login_remark.setVisibility(View.VISIBLE);
                    } catch (NullPointerException npe) {
                        tv_login_remark.setVisibility(View.INVISIBLE);
                    }
                } else if (phoneType == 2 && !UserManager.getInstance().isVIP() && !UserManager.getInstance().isCrbt() && openType != 35) {
                    try {
                        String str = indicatorBean.getCrbt().getPop().getContent();
                        tv_login_remark.setText(Html.fromHtml(str));
                        tv_login_remark.setVisibility(View.VISIBLE);
                    } catch (NullPointerException npe) {
                        tv_login_remark.setVisibility(View.INVISIBLE);
                    }
                } else if (phoneType == 1 && !UserManager.getInstance().isCrbt() && openType == 32) {
                    setRemark();
                }

            }
        }, GetVcode.Params.params(inputPhone, 6, openType == 35 ? 3 : (UserManager.getInstance().isCrbt() ? 3 : 4), "-1"));
    }

    /*
     倒计时60s,
     */
    private void startCountdownTimer() {
        // Ends any running countdown so that two timers never write to the button label at once.
        if (null != timer) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 59400 ms remaining shows as "-59s".
                tv_get_text_vcode.setText("-" + millisUntilFinished / 1000 + "s");

            }

            @Override
            public void onFinish() {
                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }

    //验证电话号
    private boolean checkInputPhone() {
        // Stores the number under "Phone" before validating it, so even a rejected number is
        // saved.
        inputPhone = et_phone_input.getText().toString();//输入的手机号
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        SPUtils.putStringValue("Phone", inputPhone);
        // An empty or blank field shows the input prompt. A number rated -1 shows the format
        // error. Either case focuses the field and returns false.
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.hint_input_phone);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        } else if (phoneType == -1) {//验证输入的手机号码是否正确
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.input_phone_error);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        }
        return true;

    }

    private String getPageName() {
        // pageType 0, 1 and 4 all take the first branch, which is named by openType 32. pageType
        // 11 gets the binding page name, and any other value, such as 2, gets the upgrade page
        // name.
        if (pageType == 1 || pageType == 0 || pageType == 4) {
            if (openType == 32) {
                return "设铃页";
            } else {
                return "设振铃页";
            }

        } else if (pageType == 0) {
            return "登录页";
        } else if (pageType == 11) {
            return "绑定手机号码页";
        } else {
            return "升级会员页";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the two-step flag on the back key, the same way the back icon does.
        SPUtils.removeValue("crbt_state");
    }

    public String getExplain() {
        // Only pages 4 and 5 have a label. Every other page gets the empty string, which is passed
        // to the logs and to OpenBizActivity.
        if (pageType == 4) {
            return "miniPlayer";
        }
        if (pageType == 5) {
            return "mvDetail";
        }
        return "";
    }

}
