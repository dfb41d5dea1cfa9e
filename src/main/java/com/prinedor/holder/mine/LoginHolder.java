/*
 * Runs a phone-number and SMS-code form inside a holder whose bound Integer data selects the page
 * (0, 1, 2 or 3), while loginType changes the wording, the protocol row and the code-request
 * branches. The text watchers check the phone once it reaches 11 characters and enable confirm
 * once the code has at least 4 characters and the protocol is ticked or hidden. The get-code tap
 * checks the phone, hides the keyboard, starts a 60-second countdown and requests a code. It does
 * this either at once for phone type 2, or after a user-state check ends. Confirm re-reads both
 * fields and either has the server verify the code or, for type-0 numbers with loginType 6, stores
 * the code and calls the listener directly. The shared fields inputPhone and phoneType are written
 * by checkInputPhone and the watchers and read later by the request callbacks.
 */
package com.prinedor.holder.mine;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.event.LoginEvent;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class LoginHolder extends BaseHolder<Integer> implements View.OnClickListener {

    /**
     * Receives the phone number after confirm succeeds, either after server verification or
     * directly on the loginType 6, type-0 path.
     */
    public interface onClickConfirmListener {
        void onClickConfirmListener(String phoneNumber);
    }

    /**
     * Countdown length in milliseconds. With a 1000 ms tick this gives 60 one-second steps before
     * the get-code button is usable again.
     */
    private static final long MAX_COUNTDOWN_TIME = 60000;
    /**
     * Last phone read from the field, written by checkInputPhone, checkVcode and the phone watcher
     * at 11 characters. Async callbacks read it when they fire, so they report whatever value it
     * holds by then.
     */
    private String inputPhone;
    /**
     * Filled from the send response in getVcode's onNext.
     */
    private String fromNetVcode;
    private String inputTextVcode;
    private onClickConfirmListener confirmListener;
    /**
     * At most one countdown runs; startCountdownTimer stops the previous one before creating a new
     * one.
     */
    private CountDownTimer timer;
    private EditText et_phone_input;
    private FrameLayout fl_phone_error;
    private TextView tv_phone_error_prompt;
    private EditText et_textvcode_input;
    private TextView tv_get_text_vcode;
    private FrameLayout fl_text_code_error;
    private TextView tv_textvcode_error_prompt;
    private CheckBox cb_protocol;
    private TextView btn_confirm;
    private TextView tv_login_remark;
    /**
     * Value 6 switches the confirm text, hides the protocol row and enables the direct-confirm
     * branch; value 9 forces SMS type 3.
     */
    private int loginType;
    private LinearLayout ll_protocol;
    /**
     * Value -1 marks an invalid number in the checks; value 2 makes confirm depend on WebJsAPI
     * availability.
     */
    private int phoneType;

    public LoginHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        et_phone_input = (EditText) findViewById(R.id.et_phone_input);
        iv_phone_line = (ImageView) findViewById(R.id.iv_phone_line);
        fl_phone_error = (FrameLayout) findViewById(R.id.fl_phone_error);
        tv_phone_error_prompt = (TextView) findViewById(R.id.tv_phone_error_prompt);
        tv_login_remark = (TextView) findViewById(R.id.tv_login_remark);
        tv_protocol_context = (TextView) findViewById(R.id.tv_protocol_context);

        et_textvcode_input = (EditText) findViewById(R.id.et_textvcode_input);
        tv_get_text_vcode = (TextView) findViewById(R.id.tv_get_text_vcode);
        fl_text_code_error = (FrameLayout) findViewById(R.id.fl_text_code_error);
        tv_textvcode_error_prompt = (TextView) findViewById(R.id.tv_textvcode_error_prompt);

        cb_protocol = (CheckBox) findViewById(R.id.cb_protocol);
        ll_protocol = (LinearLayout) findViewById(R.id.ll_protocol);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        // 初始化为不可用状态
        btn_confirm.setSelected(false);

        //事件监听
        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);
        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());
        // Enabled is the state the checkbox and code watcher toggle later, so confirm starts
        // unusable until both conditions hold.
        btn_confirm.setEnabled(false);
        // Ticking enables confirm only if the code field already has 4 or more characters, e.g.
        // "1234" gives enabled and "123" stays disabled; unticking always disables it.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4);
                } else {
                    btn_confirm.setEnabled(false);
                }
            }
        });
    }

    /**
     * 设置输入框中的手机号
     */
    public void setPhone(String phone) {
        // setText fires the phone watcher, so an 11-digit value shows or hides the error frame at
        // once. The caret is then moved to the end, which needs a non-null phone.
        et_phone_input.setText(phone);
        et_phone_input.setSelection(phone.length());
    }

    @Override
    protected void refreshView() {
        // The phone field is locked when the bound data is 3.
        et_phone_input.setEnabled(data != 3);
        // Only loginType 6 gets the confirm label and a hidden protocol row; the code watcher then
        // ignores the checkbox because the row is not visible.
        if (loginType == 6) {
            btn_confirm.setText("确认");
            ll_protocol.setVisibility(View.GONE);
        } else {
            ll_protocol.setVisibility(View.VISIBLE);
        }
    }

    public String getInputPhone() {
        return inputPhone;
    }

    public String getInputTextVcode() {
        return inputTextVcode;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOnClickConfirmListener(onClickConfirmListener listener) {
        confirmListener = listener;
    }

    private TextView tv_protocol_context;
    private ImageView iv_phone_line;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_text_vcode:
                // A code is requested only when the phone passes checkInputPhone, which also shows
                // the matching error otherwise.
                if (checkInputPhone()) {
                    Context context = getContext();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_phone_input.getWindowToken(), 0);
                getLocalVcode();
                }

                break;
            case R.id.btn_confirm:
                // Confirm hides the keyboard before verifying; whether the button can be tapped is
                // governed by the watchers.
                UIUtils.hideSoftInput(getContext());
                checkVcode();
                break;
            case R.id.tv_protocol_context:
                // Opens the protocol screen, passing its title and page address as extras.
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "口袋铃声隐私协议");
                intent.putExtra("url", "http://m.ringtones.example/privacyPolicy.html");
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * 检查用户状态,并请求下发验证码
     */
    private void getLocalVcode() {
        //记录日志
        LogReportManager.getInstance().reportLog("doSendCheckcode.before",getPageNameString(), inputPhone);
        // The countdown starts before any request, so the button stays disabled for the full
        // minute even if the send fails.
        startCountdownTimer();

        // Type-2 numbers request the code straight away, and the check callbacks skip them. Other
        // types request it in onError or onComplete, and only one of those fires per Rx stream, so
        // each tap sends once.
        if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 2) {
            getVcode();
        }
        new CheckUserState().execute(new DisposableObserver() {
            @Override
            public void onNext(@NonNull Object o) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) !=2){
                    getVcode();
                }
            }

            @Override
            public void onComplete() {
                if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) !=2){
                    getVcode();
                }
            }
        }, CheckUserState.Params.params(inputPhone, 2, WebJsAPI.getInstance(getContext())));
    }

    private void getVcode() {
        GetVcode vcode = new GetVcode();
        DisposableObserver<Object> observer = new DisposableObserver<Object>() {

            @Override
            public void onNext(@NonNull Object o) {
                if (o instanceof VcodeEntity) {
                    VcodeEntity vcodeEntity = (VcodeEntity) o;
                    fromNetVcode = vcodeEntity.getVcode();
                    SPUtils.putStringValue("t_pro", vcodeEntity.getProvince());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                UIUtils.showToast("下发验证码失败");
                LogReportManager.getInstance().reportLog("get_vcode_fail",getPageNameString(), inputPhone);
            }

            @Override
            public void onComplete() {
                //记录日志
                LogReportManager.getInstance().reportLog("doSendCheckcode",getPageNameString(),inputPhone);
                //发RxBus登陆事件
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setPhone(inputPhone);
                RxBus.getInstance().send(loginEvent);
            }
        };
        int localSmsType;
        String phone = inputPhone;
        // Page 3 sends request type 2; every other page sends 6.
        int type = data == 3 ? 2 : 6;
        // Picks the SMS type. loginType 9 gives 3; otherwise a non-Crbt user gives 4, a Crbt
        // non-VIP gives 5, and a Crbt VIP gives 3. For example, loginType 0 with isCrbt true and
        // isVIP false gives 5.
        if (loginType == 9) {
            localSmsType = 3;
        } else {
            if (!UserManager.getInstance().isCrbt()) {
                localSmsType = 4;

            } else if (!UserManager.getInstance().isVIP()) {
                localSmsType = 5;

            } else {
                localSmsType = 3;
            }
        }
        //正式请求
        vcode.execute(observer, GetVcode.Params.params(phone, type, localSmsType, "-1"));
    }

    @NonNull
    private String getPageNameString() {
        String pageName = "";
        if (data == 2) {
            pageName = loginType == 6 ? "升级会员页" : "更换号码页";
        }else if (data == 3){
            pageName = "退订页";
        }else if (data == 0){
            pageName = "登录页";
        }else if (data == 1){
            pageName = "设铃页";
        }
        return pageName;
    }

    /**
     * 倒计时
     */
    private void startCountdownTimer() {
        // The old timer's onFinish is called by hand to restore the button text before cancel
        // stops its ticks. The button is disabled again right after for the new countdown.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns, e.g., 42500 ms left into "-42s".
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

    /**
     * 检查输入的手机号
     */
    private boolean checkInputPhone() {
        // The phone and its type are computed and stored under "Phone" before validation, so even
        // empty or invalid input is saved.
        inputPhone = et_phone_input.getText().toString();
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);

        SPUtils.putStringValue("Phone",inputPhone);

        // Blank or whitespace-only input shows the input hint; a type of -1 shows the format
        // error. Both focus the field and return false.
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.hint_input_phone);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        }
        if (phoneType == -1) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.input_phone_error);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * 校验验证码
     */
    public void checkVcode() {
        // Both fields are re-read here, but phoneType keeps the value from the last
        // checkInputPhone or phone-watcher run.
        inputTextVcode = et_textvcode_input.getText().toString();
        inputPhone = et_phone_input.getText().toString();
        // On page 3 success posts an OpenEvent with the phone, page type 3 and operate type 4 on
        // EventBus. The early return keeps the later branches from running.
        if (data == 3) {
            // The server checks the code; the code in the send response is not trusted.
            new CheckVcode().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(@NonNull ResponseEntity responseEntity) {
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setPhone(getInputPhone());
                    openEvent.setPageType(data);
                    openEvent.setOperateType(4);
                    EventBus.getDefault().post(openEvent);
                    LogReportManager.getInstance().reportLog("click_unsubscribe_button", getPageNameString());
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    UIUtils.showToast("验证码错误");
                }

                @Override
                public void onComplete() {
                }
            }, CheckVcode.params(inputPhone, inputTextVcode));
            return;
        }


        //记录日志
        if(loginType==6){
            LogReportManager.getInstance().reportLog("doOpenServe","升级会员页","2");
        }
        // For type-2 numbers, confirm silently does nothing unless WebJsAPI reports itself
        // available.
        if (phoneType == 2) {
            if (!WebJsAPI.getInstance(null).isAvailable()) {
                return;
            }
        }
        // Type-0 numbers with loginType 6 skip server verification here; the typed code is stored
        // under "vcode" and the listener gets the phone.
        if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 0 && loginType == 6) {
            SPUtils.putStringValue("vcode", inputTextVcode);
            if (confirmListener != null) {
                confirmListener.onClickConfirmListener(inputPhone);
            }
        } else {
            // All other cases verify on the server; success calls the listener, failure shows a
            // toast and logs login_fail.
            CheckVcode checkVcode = new CheckVcode();
            DisposableObserver<ResponseEntity> observer = new DisposableObserver<ResponseEntity>() {

                @Override
                public void onNext(@NonNull ResponseEntity responseEntity) {
                    if (confirmListener != null) {
                        confirmListener.onClickConfirmListener(inputPhone);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    UIUtils.showToast("验证码错误");
                    //记录日志
                    LogReportManager.getInstance().reportLog("login_fail",getPageNameString(),"");
                }

                @Override
                public void onComplete() {
                }
            };
            checkVcode.execute(observer, CheckVcode.params(inputPhone, inputTextVcode));

        }
    }

    /**
     * 手机号码文本变化监听
     */
    class InputPhoneTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Phone and type are refreshed only at exactly 11 characters; at other lengths the
            // error frame keeps its state, except an empty field hides it.
            if (s.length() == 11) {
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
            // For type-1 numbers on page 1, the remark shows HTML content read from the JSON
            // stored under "Indicator". The local data string shadows the holder's Integer data.
            // The null check comes before the compare so the Integer is never unboxed when it is
            // null.
            if (PhoneNumberCheck.getInstance().getPhoneType(s.toString()) == 1
                    && data != null && data == 1) {
                String data = SPUtils.getStringValue("Indicator");
                String content = new Gson().fromJson(data, IndicatorBean.class).getCrbt().getPop().getContent();
                tv_login_remark.setText(Html.fromHtml(content));
                tv_login_remark.setVisibility(View.VISIBLE);
            } else {
                tv_login_remark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables confirm from the code field's length and the protocol state.
     */
    class InputTextVcodeTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Every code edit re-runs checkInputPhone, so it re-reads and stores the phone and can
            // bring back the phone error while the code is typed.
            checkInputPhone();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (btn_confirm != null) {
                // Needs 4 or more characters, plus either a ticked box or a protocol row that is
                // not visible. For example, "1234" with the row hidden and the box unticked gives
                // enabled.
                btn_confirm.setEnabled(s.length() >= 4
                        && (cb_protocol.isChecked() || ll_protocol.getVisibility() != View.VISIBLE));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
