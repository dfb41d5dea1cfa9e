/*
 * Runs a phone-number login, bind and service-opening flow chosen by launch extras, drives an
 * OpenBizPresenter, and always tries to end by posting an OpenEvent and finishing. startActivity
 * packs the values into extras, getIntentData reads them into fields, and onCreate picks the first
 * presenter call from pageType and operateType. The presenter answers through the IOpenBizView
 * callbacks below, which chain further calls: a bind leads to a login, a login leads to a state
 * check, and an open result leads to another state check. Final branches call operateResult. The
 * launch fields, phoneType and one ProgressDialog are shared by all callbacks.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.ImagePromptDialog;
import com.prinedor.dialog.MobilePayDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.iview.IOpenBizView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.OpenBizPresenter;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通流程页面：根据 type 和 operate_type 进行登录、绑定、开通业务或查询用户状态，
 * 结果通过 OpenEvent 发出。
 */
public class OpenBizActivity extends BaseActivity implements IOpenBizView {
    /**
     * Intent extra keys written by startActivity and read back in getIntentData; the explain extra
     * uses the literal key "explain" in both places, so the two strings must stay in step.
     */
    public static final String TYPE_KEY = "type";
    public static final String PHONE_KEY = "phone";

    public static final String OPERATE_KEY = "operate_type";
    public static final String OPERATING = "operating";
    public static final String LOGINTYPE = "loginType";
    public static final String OPENTYPE = "mOpenType";
    public static final String DATA_KEY = "data";
    /**
     * Created in onCreate with this activity as both context and view; every network step goes
     * through it, and its results return through the IOpenBizView callbacks below.
     */
    private OpenBizPresenter presenter;
    //原始开通位置
    private int pageType;
    //内部操作类型
    private int operateType;
    //手机号码类型
    private int phoneType;
    /**
     * Number from the PHONE extra; it is reused for every login, bind and openBiz request and
     * copied into the posted OpenEvent.
     */
    private String phone;
    /**
     * Entry kind from the LOGINTYPE extra, or -1 when absent; checkUserStateSuccess compares it
     * with 6, 8 and 9 to decide whether to open, show a pay dialog or just succeed.
     */
    private int loginType;
    /**
     * Passed unchanged to every openBiz call; getPageName and the login-state logging use 32 and
     * 35 to pick which page name is reported.
     */
    private int mOpenType;
    /**
     * Appended as the last argument of most LogReportManager reports.
     */
    private String explain;//路由跳转的时候参数

    /**
     * Single dialog created in onCreate; showProgressDialog and hideProgressDialog post to the UI
     * thread and check isShowing, so repeated show or hide calls have no further effect.
     */
    private ProgressDialog progressDialog;

    /**
     * Result kinds passed to operateResult; only 14 changes the posted operate type, the others
     * just label which step ended.
     */
    public static final int TYPE_OPERATE_BIND = 1;
    public static final int TYPE_OPERATE_LOGIN = 2;
    public static final int TYPE_OPERATE_CHECK_STATE = 3;
    public static final int TYPE_OPERATE_OPEN_BIZ = 4;
    public static final int TYPE_OPSUCCESS_BIND = 5;

    //用户状态检查Type
    public static final int TYPE_CHECK_USER_STATE_LOGIN = 1;
    /**
     * fromType tags for checkUserState; checkUserStateSuccess branches on ONCREATE (first check),
     * LOGIN (after a login) and OPEN_COMPLETE (after an open attempt).
     */
    public static final int TYPE_CHECK_USER_STATE_OPEN_COMPLETE = 2;
    public static final int TYPE_CHECK_USER_STATE_ONCREATE = 3;

    /**
     * Used only by openRingSuccess; checkUserStateSuccess has no branch for this tag.
     */
    public static final int TYPE_CHECK_USER_STATE_OPEN_RING_COMPLETE = 6;


    /**
     * Packs the seven launch values into extras under the keys above; pageType is stored under
     * TYPE_KEY and operateType under OPERATE_KEY.
     */
    public static void startActivity(Context context, String phone, int operateType,
                                     int pageType, int loginType, int mOpenType, String explain) {
        Intent intent = new Intent(context, OpenBizActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(TYPE_KEY, pageType);
        intent.putExtra(OPERATE_KEY, operateType);
        intent.putExtra(LOGINTYPE, loginType);
        intent.putExtra(OPENTYPE, mOpenType);
        intent.putExtra("explain", explain);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared WebJsAPI WebView; removeParent detaches it from any earlier parent,
        // which Android requires before the view can be given to setContentView below.
        WebJsAPI webJsAPI = WebJsAPI.getInstance(this);
        WebView webView = webJsAPI.getWebView();
        webJsAPI.removeParent();
        // getPageName depends on pageType, mOpenType and loginType, so the name handed to the
        // presenter reflects what those fields hold at this point.
        presenter = new OpenBizPresenter(this, this, getPageName());
        // The number is classified only when one was passed; otherwise phoneType stays 0 and
        // loginSuccess classifies it later from the returned phone.
        if (!TextUtils.isEmpty(phone)) {
            phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        }

        // Only phone types 1 and 2 get the WebView as content, and type 2 also gets the
        // R.color.translate2 background; other types set no content view.
        if (phoneType == 2 ||
                phoneType == 1) {
            setContentView(webView);
            if (phoneType == 2) {
                webView.setBackgroundColor(UIUtils.getCoclor(R.color.translate2));
            }
        }

        // Created before any presenter call so that showProgressDialog below finds it non-null.
        progressDialog = new ProgressDialog(this);
        LogUtil.e("====operateType" + webView.getUrl() + " operateType="
                + operateType + "pageType=" + pageType);
        // pageType 0 and 1 route the same way: operateType 0 or 9 logs in (when not logged in) or
        // binds, 6 opens directly, anything else checks user state first. pageType 2 always logs
        // in or binds. Example: pageType 1 with operateType 6 calls openBiz(phone, phoneType,
        // mOpenType).
        if (pageType == 0) {
            if (operateType == 0 || operateType == 9) {
                showProgressDialog("数据加载中");
                // A successful bind itself triggers a login, so both branches continue through
                // loginSuccess.
                if (!UserManager.getInstance().isLogin()) {
                    presenter.login(phone, 2, "", "");
                } else {
                    presenter.bindUser(phone, 1, 1, "", "");
                }
            } else if (operateType == 6) {
                showProgressDialog("数据加载中");
                presenter.openBiz(phone, phoneType, mOpenType);
            } else {
                // 其他的情况下都去请求用户状态，然后再根据用户状态进行判断
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_ONCREATE);
            }
        } else if (pageType == 1) {
            if (operateType == 0 || operateType == 9) {
                showProgressDialog("数据加载中");
                if (!UserManager.getInstance().isLogin()) {
                    presenter.login(phone, 2, "", "");
                } else {
                    presenter.bindUser(phone, 1, 1, "", "");
                }
            } else if (operateType == 6) {
                showProgressDialog("数据加载中");
                presenter.openBiz(phone, phoneType, mOpenType);
            } else {
                // 其他的情况下都去请求用户状态，然后再根据用户状态进行判断
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_ONCREATE);
            }
        } else if (pageType == 2) {
            showProgressDialog("数据加载中");
            if (!UserManager.getInstance().isLogin()) {
                presenter.login(phone, 2, "", "");
            } else {
                presenter.bindUser(phone, 1, 1, "", "");
            }
        } else {
            // Unknown page type, including the -1 default: the activity finishes without posting
            // an OpenEvent, because operateResult is not called.
            finish();
        }
    }

    @Override
    protected void getIntentData() {
        //type  operate_type  phone
        pageType = getIntent().getIntExtra(TYPE_KEY, -1);
        // Missing int extras become -1 and a missing phone becomes null; a bare Intent therefore
        // leaves pageType at -1, which sends onCreate to finish.
        operateType = getIntent().getIntExtra(OPERATE_KEY, -1);
        phone = getIntent().getStringExtra(PHONE_KEY);
        loginType = getIntent().getIntExtra(LOGINTYPE, -1);
        mOpenType = getIntent().getIntExtra(OPENTYPE, -1);
        explain = getIntent().getStringExtra("explain");
    }

    /**
     * 开通结果回调
     */
    private void operateResult(int resultType, boolean isSuccess) {
        // Terminal step for every path that reports back: hides the spinner, builds the OpenEvent,
        // posts it on the default EventBus and finishes. The posted operate type comes from
        // resultType only when it is 14; otherwise the launch operateType maps 0 to 1 and 2 or 6
        // to 3, and any other value (such as 9) leaves it unset. Example: launched with
        // operateType 6 and a failed open gives operate type 3, result 0.
        hideProgressDialog();
        LogUtil.e("====>operateVIP operateType=" + operateType);
        OpenEvent openEvent = new OpenEvent();
        if (resultType == 14) {
            openEvent.setOperateType(14);
        } else if (operateType == 0) {
            openEvent.setOperateType(1);
        } else if (operateType == 2) {
            openEvent.setOperateType(3);
        } else if (operateType == 6) {
            openEvent.setOperateType(3);
        }

        openEvent.setPageType(pageType);
        openEvent.setPhone(phone);
        if (isSuccess) {
            openEvent.setOperateResult(1);
        } else {
            openEvent.setOperateResult(0);
        }
        LogUtil.e("====>operateVIP post openEvent=" + openEvent);
        // Subscribers receive the event on the default bus before finish is called, so the event
        // reports the flow's outcome to whoever launched this screen.
        EventBus.getDefault().post(openEvent);
        finish();
    }

    /**
     * 绑定成功
     */
    @Override
    public void bindSuccess(String phone, int httpCode, String msg, String result) {
        // A bind does not end the flow: it immediately logs in with the same number, so the
        // outcome arrives through loginSuccess. The "t_pro" preference is copied into "pro" here
        // and again after the login.
        LogUtil.e("====>bindSuccess  phone=" + phone);
        presenter.login(phone, 2, "", "");
        SPUtils.putStringValue("pro", SPUtils.getStringValue("t_pro"));
        // The VIP label reflects what UserManager reports at this moment, before the follow-up
        // login's state check.
        LogReportManager.getInstance().reportLog("bind_success", getPageName(),
                UserManager.getInstance().isVIP() ? "vip" : "not_vip", explain);
    }

    /**
     * 绑定失败
     */
    @Override
    public void bindFail(String phone, String msg) {
        // A bind failure ends the flow with result 0, using the login-failure string for the
        // toast.
        LogUtil.e("====>bindFail  phone=" + phone + " msg=" + msg);
        UIUtils.showToast(R.string.login_fail);
        operateResult(TYPE_OPERATE_BIND, false);
        LogReportManager.getInstance().reportLog("bind_fail", getPageName(), explain);
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(String phone, int httpCode, String msg, String result) {
        LogUtil.e("====>loginSuccess  phone=" + phone);
        // Fills phoneType from the returned number when onCreate had none to classify, so later
        // openBiz calls get a classified type.
        if (phoneType == 0) {
            phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        }
        LogReportManager.getInstance().reportLog("login", getPageName(), "PHONE", explain);
        //只要登录成功就走登录流程，登录流程根据不同的登录入口进行不同的处理
        presenter.checkUserState(0, TYPE_CHECK_USER_STATE_LOGIN);
        SPUtils.putStringValue("pro", SPUtils.getStringValue("t_pro"));
    }

    /**
     * 登录失败
     */
    @Override
    public void loginFail(String phone, String msg) {
        LogUtil.e("====>loginFail  phone=" + phone + " msg=" + msg);
        // Shows the server message if there is one, otherwise the generic login-failure string,
        // then ends the flow.
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast(R.string.login_fail);
        } else {
            UIUtils.showToast(msg);
        }
        operateResult(TYPE_OPERATE_LOGIN, false);
        LogReportManager.getInstance().reportLog("login_fail", getPageName(), "", explain);
    }

    /**
     * 开通失败
     */
    @Override
    public void showOpenFailMsg(String msg, int openType) {

        // Two independent steps. First a log event is picked from openType: 33 logs
        // cannotOrder/crack, 34 logs cannotOrder/normal only for messages starting with "-3", and
        // every other type logs open_fail. Then the UI is chosen: openType 34 with a message
        // longer than five characters uses the text after "|" as the tip; otherwise a non-empty
        // message is toasted and a blank one shows a timeout dialog.
        LogUtil.e("====>showOpenFailMsg  openType=" + openType + " msg=" + msg);
        if (openType == 33) { //破解
            LogReportManager.getInstance().reportLog("cannotOrder", getPageName(), "crack", explain);
        } else if (openType == 20 || openType == 10) {
            LogReportManager.getInstance().reportLog("open_fail", getPageName(), "openCrbtFailed", explain);
        } else if (openType == 34) {
            if (!TextUtils.isEmpty(msg) && msg.startsWith("-3")) {
                LogReportManager.getInstance().reportLog("cannotOrder", getPageName(), "normal", explain);
            }
        } else {
            LogReportManager.getInstance().reportLog("open_fail", getPageName(), "openCrbtFailed", explain);
        }

        // Example: msg "-3001|no balance" is longer than five characters and starts with "-3", so
        // the tip is "no balance", the flow ends with result 0 and the tip is toasted. With no "|"
        // in msg, indexOf returns -1 and the tip is the whole message.
        if (openType == 34 && msg != null && msg.length() > 5) {

            // 提示内容为 "|" 之后的部分
            final String tip = msg.substring(msg.indexOf("|") + 1, msg.length());
            if (msg.startsWith("-3")) {
                operateResult(4, false);
                UIUtils.showToast(tip);
            } else {
                msg.substring(2, Math.max(2, msg.indexOf("|")));
                //用户取消支付
                if (tip.contains("用户取消支付")) {

                    PromptDialog.Builder builder = new PromptDialog.Builder(OpenBizActivity.this);

                    builder.setTitle("您真要舍弃会员特权吗？");
                    // The dialog text depends on whether isCrbt() is true; only the false case
                    // sets a remark and turns on the tariff remark.
                    if (!UserManager.getInstance().isCrbt()) { //未开通彩铃
                        builder.setContent("您已取消升级VIP会员服务，升级VIP即可享受以下特权：\n" +
                                "• 300万高清彩铃（0元/首）\n" +
                                "• 话费流量免费抽（每月1次）");
                        builder.setRemarkContext("<font color='#666666'>您已经开通了彩铃基础功能（5元/月）,如需取消请拨打10086。</font'>");
                        builder.setShowTariffRemark(true);
                    } else {
                        builder.setSpanContent("您已取消开通【中国移动-口袋铃声音乐包服务】，开通音乐包服务即可享受VIP会员特权：\n" +
                                "• 0元彩铃（原价2元/首）：百万高清彩铃\n" +
                                "• 0元振铃（原价1元/首）：百万高清振铃\n" +
                                "• 免费抽奖（每月抽1次）：话费流量红包");
                    }

                    builder.setLeftText("残忍舍弃");
                    builder.setRightText("再给次机会");
                    builder.setCancleble(false);
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View view) {
                            //继续开通
                            showProgressDialog("数据加载中");
                            // The retry passes 2 as the phone type rather than the stored
                            // phoneType; its result comes back through the same open callbacks.
                            presenter.openBiz(phone, 2, mOpenType);
                            LogReportManager.getInstance().reportLog("click_mobContinueSubscribe",
                                    getPageName(), explain);
                        }
                    });

                    builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                        @Override
                        public void onLeftButtonClicked(View v) {
                            //取消开通
                            UIUtils.showToast(tip);
                            operateResult(4, false);
                            LogReportManager.getInstance().reportLog("click_mobCancelSubscribe",
                                    getPageName(), explain);
                        }
                    });
                    //显示dialog
                    builder.build().show();
                    // cancel_pay is logged as soon as the dialog appears, before the user chooses;
                    // each button logs its own event.
                    LogReportManager.getInstance().reportLog("cancel_pay", getPageName(), explain);
                } else {
                    UIUtils.showToast(tip);
                    operateResult(4, false);
                }
            }
        } else {
            // Failures other than a long openType-34 message: a non-empty message ends the flow at
            // once, while a blank one waits for the dialog to be dismissed, so the event is posted
            // only after the user has seen it.
            if (!TextUtils.isEmpty(msg)) {
                operateResult(4, false);
                UIUtils.showToast(msg);
            } else {
                ImagePromptDialog.Builder builder = new ImagePromptDialog.Builder(this);
                builder.setOnlyShowRightButton(true);
                builder.setTitle(R.string.open_fail_title);
                builder.setContent(R.string.open_fail_content);
                builder.setImageResourceId(R.drawable.icon_timeout);
                builder.setRightText(R.string.dialog_known);
                ImagePromptDialog openFailDialog = builder.build();
                openFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        operateResult(TYPE_OPERATE_OPEN_BIZ, false);
                    }
                });
                openFailDialog.show();
            }
        }
    }

    /**
     * 开通成功，
     * 直接去查询用户状态
     */
    @Override
    public void showOpenSuccessMsg(String msg, int openType) {
        //开通成功后要把dialog关了
        hideProgressDialog();
        // After a successful open, the cached user's order type is set to "0". The flow then
        // either logs in, when the cached user has no mobile, or rechecks state with
        // OPEN_COMPLETE, which decides the success dialog. Page types 0, 1 and 2 make the same
        // call; any other pageType makes no further call.
        LogUtil.e("====>showOpenSuccessMsg  openType=" + openType + " msg=" + msg);
        UserEntity user = UserManager.getInstance().getUserEntity(true);
        UserManager.getInstance().getUserEntity(true).setOrdertype("0");
        // A blank mobile is treated as not logged in; the login then continues through
        // loginSuccess to a LOGIN state check.
        if (TextUtils.isEmpty(user.getMobile())) {//判断是否登录
            presenter.login(phone, 2, "", "");
        } else {
            if (pageType == 0 || pageType == 2) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            } else if (pageType == 1) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            }
        }
    }

    /**
     * 开通中msg
     * 直接去查询用户状态
     */
    @Override
    public void showOpenningMsg(String msg, int openType) {
        // An in-progress open is handled like a finished one: after the toast, state is rechecked
        // with OPEN_COMPLETE, which shows success only if the user is already VIP. openType 34
        // skips the open_inProcess log.
        LogUtil.e("====>showOpenningMsg  openType=" + openType + " msg=" + msg);
        if (openType != 34) {
            LogReportManager.getInstance().reportLog("open_inProcess", getPageName(), explain);
        }
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast(R.string.open_ing);
        } else {
            UIUtils.showToast(msg);
        }
        presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
    }

    /**
     * 已开通msg
     * 直接去查询用户状态
     */
    @Override
    public void showOpenedMsg(String msg, int openType) {
        LogUtil.e("====>showOpenedMsg  openType=" + openType + " msg=" + msg);
        // Already-opened case: with a user entity present, state is rechecked as after a success;
        // a null entity ends the flow with a failure toast.
        UserEntity user = UserManager.getInstance().getUserEntity(true);
        if (user != null) {
            if (pageType == 0 || pageType == 2) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            } else if (pageType == 1) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            }
        } else {
            UIUtils.showToast("用户信息获取异常");
            operateResult(4, false);

        }

    }

    /**
     * 用户状态结果回调
     */
    @Override
    public void checkUserStateSuccess(UserEntity userEntity, int checkType, int fromType) {
        // Dispatches on the fromType tag given to checkUserState, so each caller's follow-up lives
        // here: ONCREATE decides whether to open, LOGIN logs and decides whether an open or pay
        // dialog is needed, and OPEN_COMPLETE shows the final outcome. Any other tag takes no
        // action.
        LogUtil.e("====>checkUserStateSuccess  userEntity=" + userEntity
                + " checkType=" + checkType + " fromType=" + fromType);
        if (fromType == TYPE_CHECK_USER_STATE_ONCREATE) {
            //用来处理最终结果的回调
            if (UserManager.getInstance().isVIP()) {
                operateResult(TYPE_OPERATE_CHECK_STATE, true);
            } else if (loginType == 0x08) { //点击升级状态恒为成功
                operateResult(TYPE_OPERATE_CHECK_STATE, true);
            } else if (loginType == 6) {
                operateResult(TYPE_OPERATE_CHECK_STATE, true);
            } else {
                if (UserManager.getInstance().isVIP()) {
                    UIUtils.showToast("开通失败,您绑定的手机号码已经是会员了");
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                } else {
                    presenter.openBiz(phone, phoneType, mOpenType);
                }
            }
        } else if (fromType == TYPE_CHECK_USER_STATE_LOGIN) {

            // The login_success label combines VIP status with getIsnew(); a VIP with isnew "1",
            // or any other isnew value, logs nothing here.
            if (UserManager.getInstance().isVIP() && "0".equals(userEntity.getIsnew())) {
                //老vip
                LogReportManager.getInstance().reportLog("login_success", getPageName(),
                        "PHONE|" + userEntity.getMobile() + "|old_binding_vip", explain);

            } else if (!UserManager.getInstance().isVIP() && "0".equals(userEntity.getIsnew())) {
                //老普通用户
                LogReportManager.getInstance().reportLog("login_success", getPageName(),
                        "PHONE|" + userEntity.getMobile() + "|old_binding_not_vip", explain);

            } else if (!UserManager.getInstance().isVIP() && "1".equals(userEntity.getIsnew())) {
                //新普通用户
                LogReportManager.getInstance().reportLog("login_success", getPageName(),
                        "PHONE|" + userEntity.getMobile() + "|new_binding_not_vip", explain);
            }

            // Logs the raw iscrbt value from the ring state entity; VIP users then also log
            // regularuser, under the page named for mOpenType 32 or 35.
            LogReportManager.getInstance().reportLog("iscrbt", getPageName(), UserManager.getInstance().getCrbtStateEntity().getIscrbt());


            if (UserManager.getInstance().isVIP() && mOpenType == 32) {
                //老会员，正常用户
                LogReportManager.getInstance().reportLog("regularuser", "设铃页", explain);
            } else if (UserManager.getInstance().isVIP() && mOpenType == 35) {
                LogReportManager.getInstance().reportLog("regularuser", "设振铃页", explain);
            }

            //只要登录成功 就是判断用户是否需要开通业务
            if (UserManager.getInstance().isNeedOPenBiz()) {

                // loginType 6: a VIP user ends as success with a toast. A non-VIP user for whom
                // isCrbt() is true gets MobilePayDialog, whose dismissal reports success only if
                // the user has since become VIP. All other users are routed by the stored
                // Indicator settings.
                if (loginType == 0x06) {
                    if (UserManager.getInstance().isVIP()) {
                        UIUtils.showToast("开通失败,您绑定的手机号码已经是会员了");
                        operateResult(TYPE_OPERATE_CHECK_STATE, true);
                    } else {
                        if (UserManager.getInstance().isCrbt()) {
                            MobilePayDialog mobilePayDialog = new MobilePayDialog(OpenBizActivity.this, "升级会员页");
                            mobilePayDialog.show();
                            mobilePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    operateResult(TYPE_OPERATE_CHECK_STATE, UserManager.getInstance().isVIP());
                                }
                            });
                        } else {
                            // The "Indicator" preference is parsed from JSON into IndicatorBean.
                            // For phone type 1, login mode 1 opens directly, mode 2 asks first in
                            // a confirm dialog, and any other mode opens behind the spinner; other
                            // phone types open directly.
                            String Indicator = SPUtils.getStringValue("Indicator");
                            IndicatorBean indicatorBean = new Gson().fromJson(Indicator, IndicatorBean.class);

                            if (PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile())
                                    == 1) {

                                if (indicatorBean.getLogin().getMode() == 1) {
                                    presenter.openBiz(phone, phoneType, mOpenType);
                                } else if (indicatorBean.getLogin().getMode() == 2) {

                                    // The confirm dialog's remark text comes from the crbt pop
                                    // content in the same Indicator settings.
                                    String message = indicatorBean.getCrbt().getPop().getContent();

                                    PromptDialog.Builder builder = new PromptDialog.Builder(OpenBizActivity.this);
                                    builder.setTitle("确认升级VIP会员吗?");
                                    builder.setContent("开通后可免费不限次数更换全站彩铃哦~");
                                    builder.setOnlyShowRightButton(true);
                                    //运营商资费说明
                                    builder.setShowTariffRemark(true);
                                    //是否显示叉
                                    builder.setShowCloseIcon(true);
                                    builder.setRemarkContext(message);

                                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                        @Override
                                        public void onRightButtonClicked(View v) {
                                            //开通VIP
                                            presenter.openBiz(phone, phoneType, mOpenType);
                                            LogReportManager.getInstance().reportLog("doOpenServe", "设铃页", "3", explain);
                                        }
                                    });

                                    // Closing the confirm dialog ends the flow as a failure; only
                                    // the right button goes on to openBiz.
                                    builder.setCloseButtonClickListener(new PromptDialog.CloseButtonClickListener() {
                                        @Override
                                        public void onCloseButtonClicked(View v) {
                                            operateResult(TYPE_OPERATE_CHECK_STATE, false);
                                            LogReportManager.getInstance().reportLog("cancelOpenServe", "设铃页", "2", explain);
                                        }
                                    });
                                    //显示dialog
                                    builder.build().show();
                                } else {
                                    //开通VIP
                                    showProgressDialog("数据加载中");
                                    presenter.openBiz(phone, phoneType, mOpenType);
                                }
                            } else {
                                //开通VIP
                                presenter.openBiz(phone, phoneType, mOpenType);
                            }
                        }
                    }
                } else if (loginType == 0x09) {

                    // loginType 9: a VIP user ends as success. Users for whom isCrbt() is true get
                    // the pay dialog, whose dismissal always reports success. Others are sent to
                    // UpGradeActivity and the flow ends as success straight away.
                    if (UserManager.getInstance().isVIP()) {
                        operateResult(TYPE_OPERATE_CHECK_STATE, true);
                    } else {
                        //已开通彩铃的用户弹出支付弹框，否则跳转升级页面
                        if (UserManager.getInstance().isCrbt()) {
                            MobilePayDialog mobilePayDialog = new MobilePayDialog(OpenBizActivity.this, getPageName());
                            mobilePayDialog.show();
                            mobilePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                                }
                            });
                        } else {
                            startActivity(new Intent(OpenBizActivity.this, UpGradeActivity.class));
                            operateResult(TYPE_OPERATE_CHECK_STATE, true);
                        }
                    }
                } else {
                    // Other login types, and users for whom isNeedOPenBiz() is false, end as
                    // success.
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                }
            } else {
                operateResult(TYPE_OPERATE_CHECK_STATE, true);
            }
        } else if (fromType == TYPE_CHECK_USER_STATE_OPEN_COMPLETE) {
            //用来处理展示开通失败、开通成功、开通已开通 、开通中，
            //最后再查用户状态后的弹框显示
            if (UserManager.getInstance().isVIP()) {
                if (pageType == 0 || pageType == 2) {
                    ImagePromptDialog.Builder builder = new ImagePromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true);
                    builder.setTitle(R.string.open_success_title);
                    builder.setContent(R.string.open_success_content);
                    builder.setImageResourceId(R.drawable.icon_success);
                    builder.setRightText(R.string.dialog_known);
                    ImagePromptDialog openSuccessDialog = builder.build();
                    openSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            operateResult(TYPE_OPERATE_CHECK_STATE, true);
                        }
                    });
                    openSuccessDialog.show();
                } else {
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                }
            } else {
                UIUtils.showToast(R.string.open_ing);
                operateResult(TYPE_OPERATE_CHECK_STATE, true);
            }
        }
    }

    /**
     * 用户状态结果失败回调
     * 直接返回失败
     */
    @Override
    public void checkUserStateFail(String msg, UserEntity userEntity, int requestType, int fromType) {
        // Any failed state check, whatever its fromType, ends the flow as a failure after a toast.
        LogUtil.e("====>checkUserStateFail  userEntity=" + userEntity + " msg=" + msg);
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast(R.string.check_user_state_fail);
        } else {
            UIUtils.showToast(msg);
        }
        operateResult(TYPE_OPERATE_CHECK_STATE, false);
    }

    @Override
    public void showProgressDialog(final String msg) {
        // Posted with runOnUiThread so presenter callbacks can call it from any thread. The
        // isShowing check means a new message is not applied while the dialog is already up;
        // setCancelable(false) keeps the back key from dismissing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        });
    }

    @Override
    public void hideProgressDialog() {
        // Also posted to the UI thread; it dismisses only when the dialog is showing, so a second
        // call does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * No page states are shown; progress appears only through the ProgressDialog.
     */
    @Override
    public void showPageByState(PageContainer.PageState state) {

    }

    /**
     * 开通彩铃成功
     */
    @Override
    public void openCrbtSuccess(String msg, int openType) {
        // Same follow-up as showOpenSuccessMsg, except that the cached user's order type is left
        // unchanged.
        hideProgressDialog();
        LogUtil.e("====>showOpenSuccessMsg  openType=" + openType + " msg=" + msg);
        UserEntity user = UserManager.getInstance().getUserEntity(true);
        if (TextUtils.isEmpty(user.getMobile())) {
            //判断是否登录
            presenter.login(phone, 2, "", "");
        } else {
            if (pageType == 0 || pageType == 2) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            } else if (pageType == 1) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            }
        }
    }

    /**
     * 开通彩铃失败
     */
    @Override
    public void openCrbtFail(String msg, int requestType) {
        // Reports with TYPE_OPERATE_BIND; because operateResult only checks for 14, this label
        // does not change the posted event.
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        } else {
            UIUtils.showToast("开通失败");
        }
        operateResult(TYPE_OPERATE_BIND, false);
    }

    /**
     * 开通回铃成功
     */
    @Override
    public void openRingSuccess(String msg, int code) {
        // Starts a state check tagged 6, then posts operate type 14 with result 1 and finishes;
        // the toast and the ring VIP flag are set after the finish call.
        presenter.checkUserState(2, TYPE_CHECK_USER_STATE_OPEN_RING_COMPLETE);
        operateResult(14, true);
        UIUtils.showToast(R.string.open_success_title);
        UserManager.getInstance().getOrderStateEntity().setIsRingVip(1);
    }

    /**
     * 开通回铃失败
     */
    @Override
    public void openRingFail(String msg, int code) {
        UIUtils.showToast(msg);

        // Only an exact cancelled-payment message also logs cancel_pay; every failure then ends
        // the flow with result 0.
        if (msg.equals("用户取消支付")) {
            LogReportManager.getInstance().reportLog("cancel_pay", "设振铃页", explain);
        }
        operateResult(TYPE_OPERATE_OPEN_BIZ, false);
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Consumes both the down and up back events so the default handling never runs;
        // onBackPressed fires once, on key-up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == android.view.KeyEvent.ACTION_UP) {

                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity, then result type 0 is reported as a failure, so an
        // OpenEvent is posted even when the user leaves early.
        super.onBackPressed();
        operateResult(0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page names for logs: pageType 1 picks by mOpenType (32 or anything else), pageType 0 by
     * loginType (6 or anything else), and every other pageType, including 2 and -1, falls back to
     * the mOpenType-32 name. Example: pageType 0 with loginType 6 gives the upgrade-member page
     * name.
     */
    private String getPageName() {
        String pageName;
        if (pageType == 1) {
            if (mOpenType == 32) {
                pageName = "设铃页";
            } else {
                pageName = "设振铃页";
            }
        } else if (pageType == 0) {
            if (loginType == 6) {
                pageName = "升级会员页";
            } else {
                pageName = "登录页";
            }
        } else {
            pageName = "设铃页";
        }
        return pageName;
    }
}
