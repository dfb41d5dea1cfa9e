/*
 * Dialog that collects a phone number and SMS code, or confirms a known number, before starting
 * OpenBizActivity to open the service. initViews picks the mode from the phone passed in: for a
 * number getPhoneType accepts, only the prompt is shown, otherwise the phone and code inputs are.
 * The get-code button starts a 60-second countdown and requests a code; confirm checks the code
 * through CheckVcode and, on success, starts OpenBizActivity. The dialog is registered on EventBus
 * from onCreate until dismiss, and events of page type 1 close the progress indicator and go to
 * the listener.
 */
package com.prinedor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通彩铃开启彩铃弹窗
 */

public class OpenDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout ll_input_vcode;
    private ScrollView sl_root;
    private ImageView iv_close;
    private EditText et_phone;
    private EditText et_vcode;
    private TextView tv_get_vcode;
    private TextView tv_confirm;
    private TextView tv_open_prompt;
    private TextView tv_open_tips;
    private String fromNetVcode;
    /**
     * Phone the flow works on: set by the constructor, replaced from the phone field on each
     * get-code click and again in checkVcode while that field is visible.
     */
    private String inputPhone;
    private String inputTextVcode;
    /**
     * Created on each confirm; cancelled by onOpenEvent or by a CheckVcode error, but not when
     * CheckVcode succeeds.
     */
    private ProgressDialog dialog;
    private OnReciveResultListener mOnReciveResultListener;

    private CountDownTimer timer;
    private final static long MAX_COUNTDOWN_TIME=60000;//1分钟
    private String pageName;

    public OpenDialog(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }

    /**
     * phone decides the mode in initViews; pageName is used only as a label in log reports.
     */
    public OpenDialog(@NonNull Context context,String phone,String pageName) {
        super(context, R.style.open_dialog);
        this.inputPhone=phone;
        this.pageName=pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.open_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in the dismiss listener, so onOpenEvent receives events only while the
        // dialog is open; cancel() also dismisses, so every close path unregisters.
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(OpenDialog.this);
            }
        });
    }

    @Override
    protected void initViews() {
        sl_root = (ScrollView)findView(R.id.sl_root);
        iv_close = (ImageView)findView(R.id.iv_close);
        et_phone = (EditText)findView(R.id.et_phone);
        et_vcode = (EditText)findView(R.id.et_vcode);
        tv_get_vcode = (TextView)findView(R.id.tv_get_vcode);
        tv_confirm = (TextView)findView(R.id.tv_confirm);
        tv_open_prompt = (TextView)findView(R.id.tv_open_prompt);
        ll_input_vcode = (LinearLayout) findView(R.id.ll_input_vcode);
        tv_open_tips =(TextView)findView(R.id.tv_open_tips);

        tv_confirm.setOnClickListener(this);
        tv_get_vcode.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Runs on each layout pass of the window, including when the soft keyboard opens or
        // closes.
        et_phone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                //测量出是否有软键盘弹出
                final int heightDiff;
                Rect r = new Rect();
                //获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // heightDiff is r.bottom minus the root view height: r.bottom 1920 with a 1920-px
                // root gives 0, and a visible frame shrunk by a keyboard makes it negative.
                heightDiff=-screenHeight+r.bottom;
                //可视区域底部与屏幕高度之差超过200时滚动到提示文字
                if (heightDiff>200){
                    // Scroll target is heightDiff minus the tips' y plus 20; heightDiff 300 with
                    // the tips at y 150 scrolls to 170.
                    sl_root.smoothScrollTo(0, (int) (heightDiff-tv_open_tips.getY()+20));
                }
                LogUtil.e("Keyboard Size", "Size: " +heightDiff+" screenHeight="+screenHeight+" r.bottom="+r.bottom);
            }
        });
        tv_open_tips.setText(Html.fromHtml("温馨提示：<br/>•  VIP会员，参考资费<font color='red'>6元/月</font>，以本地运营商资费为准。会员不会重复开通。" +
                "<br/>• 设置彩铃需开通彩铃功能，参考资费<font color='red'>5元/月</font>（详询当地运营商），已开通的不会重复开通。"));

        // -1 means getPhoneType rejects the number, so the user must type a phone and a code
        // instead of seeing the prompt.
        if(PhoneNumberCheck.getInstance().getPhoneType(inputPhone)== -1){
            et_phone.setVisibility(View.VISIBLE);
            ll_input_vcode.setVisibility(View.VISIBLE);
            tv_open_prompt.setVisibility(View.GONE);
        }else{
            et_phone.setVisibility(View.GONE);
            ll_input_vcode.setVisibility(View.GONE);
            tv_open_prompt.setVisibility(View.VISIBLE);
            // The span range 3 to 14 is fixed character offsets into the formatted prompt, so that
            // text must be at least 14 characters long or setSpan throws.
            SpannableString ss = new SpannableString(UIUtils.getString(R.string.open_dialog_prompt, inputPhone));
            ss.setSpan(new StyleSpan(Typeface.BOLD), 3, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(UIUtils.getCoclor( R.color.open_dialog_prompt_text_phone_color)),3,14,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_open_prompt.setText(ss);
        }

    }

    @Override
    protected void setupWindow() {
        window.setGravity(Gravity.CENTER);
        Rect r = new Rect();
        //获取当前界面可视部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 0.8f; //设置黑暗度
        window.setAttributes(windowParams);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                UIUtils.hideSoftInput(getContext());
                // The dialog closes before the follow-up prompt is built, so the prompt appears
                // alone; it is shown only to a user with a mobile number who is not VIP.
                cancel();
                LogReportManager.getInstance().reportLog("click_close_open_dialog","开业务弹窗");
                String mobile=UserManager.getInstance().getUserEntity(true).getMobile();
                if(!TextUtils.isEmpty(mobile)&&!UserManager.getInstance().isVIP()){
                    PromptDialog.Builder build=new PromptDialog.Builder(getContext());
                    build.setContent("(抱大腿)升级会员即可免费专享彩铃及每月抽话费流量大奖哦~！确认不享受这些VIP特权吗？(快哭了)");
                    build.setLeftText("残忍舍弃");
                    build.setRightText("我要享受");
                    build.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                        @Override
                        public void onLeftButtonClicked(View view) {
                            LogReportManager.getInstance().reportLog("click_continueSubscribe",pageName);
                            cancel();
                        }
                    });
                    build.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View view) {
                            // For type-2 phones the event is posted only when WebJsAPI is
                            // available; other types post it unconditionally. Both paths send
                            // operateType 2, and the second setPhone leaves mobile as the phone
                            // carried.
                            if(PhoneNumberCheck.getInstance().getPhoneType(mobile)==2){
                                if (WebJsAPI.getInstance(null).isAvailable()){
                                    OpenEvent event=new OpenEvent();
                                    event.setPhone(UserManager.getInstance().getUserEntity(false).getMobile());
                                    event.setOperateType(2);
                                    event.setPhone(mobile);
                                    EventBus.getDefault().post(event);
                                    LogReportManager.getInstance().reportLog("click_cancelSubscribe",pageName);
                                }
                            }else{
                                OpenEvent event=new OpenEvent();
                                event.setPhone(UserManager.getInstance().getUserEntity(false).getMobile());
                                event.setOperateType(2);
                                event.setPhone(mobile);
                                EventBus.getDefault().post(event);
                                LogReportManager.getInstance().reportLog("click_cancelSubscribe",pageName);
                            }
                        }
                    });

                    build.build().show();
                }

                break;
            case R.id.tv_get_vcode:
                // The code is requested only for a number getPhoneType accepts; otherwise a toast
                // is shown and no countdown starts.
                inputPhone = et_phone.getText().toString();
                if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) != -1) {
                    getLocalVcode();
                } else {
                    UIUtils.showToast(R.string.input_phone_error);
                }
                break;
            case R.id.tv_confirm:
                if (NetWorkUtils.isNetWorkAvailable()) {
                    // from stays 0 on the typed-number path and becomes 2 when the phone field is
                    // hidden; it is passed on to OpenBizActivity after a successful check.
                    int from=0;
                    if (et_phone.getVisibility() == View.GONE) {
                        from=2;
                    } else {
                        // A typed number must be valid and the code field non-empty; either
                        // failure shows a toast and returns before any progress dialog exists.
                        if (PhoneNumberCheck.getInstance().getPhoneType(et_phone.getText().toString()) != -1) {
                            inputTextVcode= et_vcode.getText().toString();
                            if(TextUtils.isEmpty(inputTextVcode)){
                                UIUtils.showToast(R.string.input_text_code_error);
                                LogReportManager.getInstance().reportLog("input_vcode_error","开业务弹窗");
                                return;
                            }
                        } else {
                            UIUtils.showToast(R.string.input_phone_error);
                            return;
                        }
                    }
                    // Uses inputPhone as last set by the constructor or a get-code click, since
                    // the typed value is re-read only in checkVcode; for type 2 nothing happens
                    // while WebJsAPI is unavailable.
                    int operator = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                    if (operator == 2) {
                        boolean available = WebJsAPI.getInstance(null).isAvailable();
                        if (!available) return;
                    }
                    dialog = new ProgressDialog(getContext());
                    dialog.setMessage("数据加载中，请稍后……");
                    dialog.show();
                    // The progress dialog is created first because both the CheckVcode error path
                    // and onOpenEvent cancel it.
                    checkVcode(from);
                }
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent( OpenEvent openEvent) {
        LogUtil.e("opendialog nOpenEvent=="+openEvent);
        int pageType=openEvent.getPageType();
        // Only page type 1 is handled, and of it only operate types 1 and 3, which close the
        // progress dialog and forward the event.
        if(pageType!=1)return;
        switch (openEvent.getOperateType()) {
            case 1:
            case 3:
                dialog.cancel();
                if(mOnReciveResultListener!=null){
                    mOnReciveResultListener.onRecivedResult(openEvent);
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getLocalVcode() {
        // The countdown starts before the request, so the button stays locked even if the request
        // fails.
        startCountdownTimer();

        LogReportManager.getInstance().reportLog("doSendCheckcode.before", "开业务弹窗");
        new GetVcode().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object object) {
                if(object instanceof VcodeEntity){
                    VcodeEntity vcodeEntity=(VcodeEntity)object;
                    fromNetVcode=vcodeEntity.getVcode();
                    // The province from the response is persisted under the key t_pro.
                    SPUtils.putStringValue("t_pro",vcodeEntity.getProvince());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogReportManager.getInstance().reportLog("get_vcode_fail","开业务弹窗");
                UIUtils.showToast(R.string.get_vcode_error);
            }

            @Override
            public void onComplete() {
                LogReportManager.getInstance().reportLog("doSendCheckcode", "开业务弹窗");

            }
        }, GetVcode.Params.params(inputPhone, 6, 4, "-1"));
    }


    public void setOnReciveResultListener( OnReciveResultListener listener) {
        mOnReciveResultListener = listener;
    }

    public interface OnReciveResultListener{
        void onRecivedResult(OpenEvent openEvent);
    }

    /**
     * 倒计时
     */
    private void startCountdownTimer() {
        // The earlier timer's onFinish is called by hand to restore the button label and enabled
        // state, then the timer is cancelled so it stops ticking.
        if(timer!=null){
            timer.onFinish();
            timer.cancel();
        }
        tv_get_vcode.setEnabled(false);
        // Ticks every second and integer division drops the remainder, so 59999 ms left shows
        // -59s; onFinish restores the label and re-enables the button.
        timer=new CountDownTimer(MAX_COUNTDOWN_TIME,1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_vcode.setText("-" + millisUntilFinished / 1000L + "s");
            }

            @Override
            public void onFinish() {
                tv_get_vcode.setEnabled(true);
                tv_get_vcode.setText(R.string.get_msg_vcode);
            }
        };

        timer.start();
    }

    private void checkVcode(int from){
        // Both values are read again from the fields. inputPhone is replaced only when the phone
        // field is shown.
        if (et_phone.getVisibility() != View.GONE) {
            inputPhone = et_phone.getText().toString();
        }
        inputTextVcode= et_vcode.getText().toString();
        new CheckVcode().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                // Only code 1 counts as success; any other code does nothing here and leaves the
                // progress dialog showing.
                if(responseEntity.getCode()==1){
                    int operator = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                    if (operator == 2) {
                        boolean available = WebJsAPI.getInstance(null).isAvailable();
                        if(!available)return;
                    }
                    // Passes the checked phone and from (0 or 2); the other values are fixed for
                    // this dialog.
                    OpenBizActivity.startActivity(getContext(), inputPhone, from, 1, -1, 32,"");//跳转到开通中页面
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error closes the progress dialog and shows the same wrong-code toast,
                // whatever the cause.
                dialog.cancel();
                UIUtils.showToast("验证码错误");
            }

            @Override
            public void onComplete() {

            }
        }, CheckVcode.params(inputPhone, inputTextVcode));
    }
}
