/*
 * Login screen that offers WeChat, QQ and Weibo sign-in through Umeng, alongside an embedded
 * LoginHolder form. After a platform authorizes, the Login use case signs the user in and caches
 * the returned UserEntity in UserManager. It then reports login stats, through CheckUserState when
 * a mobile number is present. If the server profile lacks a name or avatar, the platform's values
 * are uploaded before the result is broadcast as an OpenEvent of type 9. When the intent action is
 * "login", the screen hides the platform row, reconfigures the holder, and sends non-VIP users on
 * to UpGradeActivity. The EventBus registration lasts from onCreate to onDestroy, and incoming
 * OpenEvents of type 0 or 1 close the screen.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.SetUserInfoData;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆页面
 */

public class LoginActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private ImageView tvLoginByWx;
    private ImageView tvLoginByQQ;
    private ImageView tvloginBySina;
    /**
     * A new dialog is created on each successful platform authorization, replacing the previous
     * one. The Login and SetUserInfoData callbacks and onOpenEvent close it.
     */
    private ProgressDialog dialog;
    private ImageView iv_back;
    private LinearLayout ll_other_login;
    /**
     * Captured from the launching intent in createContentView and may be null. Every use compares
     * it against "login" after a null check.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. onOpenEvent only receives
        // events while the activity lives between the two.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView2() {
        titleText.setText("登录");
        titleText.setTextColor(getResources().getColor(R.color.white));
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        // There is nothing to load, so the page goes straight to the success state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }


    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_login, null);
        View loginHolderView = View.inflate(this, R.layout.holder_login_view, null);
        tvLoginByWx = (ImageView) findView(contentView, R.id.tv_login_wx);
        tvLoginByQQ = (ImageView) findView(contentView, R.id.tv_login_qq);
        tvloginBySina = (ImageView) findView(contentView, R.id.tv_login_wb);
        ll_other_login = (LinearLayout) findView(contentView, R.id.ll_other_login);
        iv_back = (ImageView) findView(contentView, R.id.iv_back);
        FrameLayout fl_login = (FrameLayout) findView(contentView, R.id.fl_login);
        fl_login.addView(loginHolderView);
        LoginHolder loginHolder = new LoginHolder(loginHolderView);
        // Default holder configuration. When the action is "login", lines further down replace
        // both values.
        loginHolder.setLoginType(9);
        loginHolder.setData(0);
        tvLoginByWx.setOnClickListener(this);
        tvLoginByQQ.setOnClickListener(this);
        tvloginBySina.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        getTitleBar().setVisibility(View.GONE);


        action = getIntent().getAction();
        // TextUtils.isEmpty also covers a null action, so the equals call below never runs on
        // null.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("login")) {
                ll_other_login.setVisibility(View.INVISIBLE);
                loginHolder.setData(1);
                loginHolder.setLoginType(8);
            }
        }
        loginHolder.setOnClickConfirmListener(new LoginHolder.onClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String value) {
                // The confirm callback hands the holder's entered value straight to
                // OpenBizActivity.
                OpenBizActivity.startActivity(LoginActivity.this, value, 0, 0, 9, 32, "");

            }
        });
        LogReportManager.getInstance().reportLog("enter_loginbind_page", "登录页");

        CheckBox cbProtocol = (CheckBox) findView(loginHolderView, R.id.cb_protocol);
        // The three platform buttons follow the protocol checkbox. Their state changes only when
        // the box is toggled, so before any toggle they keep whatever state the layout gives them.
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvLoginByWx.setEnabled(isChecked);
                tvloginBySina.setEnabled(isChecked);
                tvLoginByQQ.setEnabled(isChecked);
            }
        });

        return contentView;
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_wx:
                UmenManager.getInstance().UmenLogin(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_back:
                // Back reports a different page label depending on whether the screen was opened
                // with the "login" action.
                if (action != null && action.equals("login")) {
                    LogReportManager.getInstance().reportLog("click_back", "设铃页", "1");
                } else {
                    LogReportManager.getInstance().reportLog("click_back", "登录页", "1");
                }
                finish();
                break;
            case R.id.tv_login_qq:
                UmenManager.getInstance().UmenLogin(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.tv_login_wb:
                UmenManager.getInstance().UmenLogin(this, SHARE_MEDIA.SINA, authListener);
                break;

        }
    }

    /**
     * Umeng calls this listener after a platform login started from onClick. The result reaches it
     * through onActivityResult below.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA media, int i, Map<String, String> map) {
            // Platform fields are read by key. A missing key yields null, and that null is passed
            // on to Login and setUserInfo as is.
            final String uid = map.get("uid");
            final String picPath = map.get("iconurl");
            final String nickname = map.get("name");
            String loginType = null;
            // Maps the platform to the login type sent with Login: QQ, SINA, and anything else
            // (WeChat here).
            if (media.name().equals("QQ")) {
                loginType = Login.TYPE_QQ;
            } else if (media.name().equals("SINA")) {
                loginType = Login.TYPE_SINA;
            } else {
                loginType = Login.TYPE_WEIXIN;
            }
            LogReportManager.getInstance().reportLog("login", "登录页", media.name());
            // The dialog is shown only after authorization succeeds. This is why the authorization
            // onError further down has no dialog to dismiss.
            dialog = new ProgressDialog(LoginActivity.this);
            dialog.setMessage(UIUtils.getString(R.string.loading_data));
            dialog.show();
            new Login().execute(new DisposableObserver<UserEntity>() {

                @Override
                public void onNext(final UserEntity value) {
                    LogUtil.e("init Login onNext value=" + value);
                    // 将用户信息实时更新在内存中
                    UserManager.getInstance().setUserEntity(value);

                    // For this one order id, the shared WebJsAPI WebView loads a page first, and
                    // the state check waits until that page reports it has loaded. For any other
                    // id, the check runs at once.
                    if (value.getOrderid().equals("698039020100000125")) {
                        WebJsAPI.getInstance(null).getWebView()
                                .loadUrl("https://m.app-host.example/app/mobile-proxy-2,00000600831.html?cc=2");
                        WebJsAPI.getInstance(null).setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                executeCheckUserState(value, uid, media.name(), value.getIsnew());
                            }
                        });
                    } else {
                        executeCheckUserState(value, uid, media.name(), value.getIsnew());
                    }
                    // When the server profile already has both a nickname and a picture, those
                    // values are broadcast and the screen closes. Otherwise the platform's name
                    // and avatar are uploaded, and setUserInfo closes the screen when that
                    // finishes.
                    if (!TextUtils.isEmpty(value.getNickname()) && !TextUtils.isEmpty(value.getPicpath())) {
                        UserManager.getInstance().setUserEntity(value);
                        OpenEvent event = new OpenEvent();
                        event.setNickname(value.getNickname());
                        event.setPicpath(value.getPicpath());
                        event.setOperateType(9);
                        EventBus.getDefault().post(event);
                        dialog.dismiss();
                        finish();
                    } else {
                        // 第三方登录后更新昵称和头像
                        setUserInfo(nickname, picPath);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // On a failed login, only the dialog is dismissed and the screen stays open,
                    // so the user can choose a platform again.
                    LogReportManager.getInstance().reportLog("login_fail", "登录页", media.name() + "|" + e.getMessage());
                    dialog.dismiss();
                }

                @Override
                public void onComplete() {

                }
            }, Login.Params.params(loginType, uid, Login.AUTO_REGISTER, nickname));
        }


        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization failure is only reported. No dialog exists yet at this point, and no
            // Login call is made.
            LogReportManager.getInstance().reportLog("login_fail", "登录页", share_media.name() + "|" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's platform login returns through this activity's result. Forwarding it is what
        // lets authListener receive its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("LoginActivity onOpenEvent==" + openEvent);
        // Type 0 only closes the screen. Type 1 also cancels the dialog and, in "login" mode for a
        // non-VIP user, opens UpGradeActivity first. Other types, such as the 9 this screen posts
        // itself, are ignored here.
        switch (openEvent.getOperateType()) {
            case 0:
                int pageType = openEvent.getPageType();
                finish();
                break;
            case 1:
                if (dialog != null) dialog.cancel();
                // 跳转到开通页面
                if (action != null && action.equals("login") && !UserManager.getInstance().isVIP()) {
                    startActivity(new Intent(this, UpGradeActivity.class));
                }
                finish();
                break;
        }
    }

    /**
     * miId is the isnew value from the login result, where "0" is reported as old and anything
     * else as new. Without a mobile number, only a not-VIP login_success is reported, and
     * CheckUserState is skipped.
     */
    private void executeCheckUserState(UserEntity value, String uid, String meida, String miId) {
        String mobile = value.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            if ("0".equals(miId)) {
                LogReportManager.getInstance().reportLog("login_success", "登录页", meida + "|" + uid + "|old_binding_not_vip");
            } else {
                LogReportManager.getInstance().reportLog("login_success", "登录页", meida + "|" + uid + "|new_binding_not_vip");
            }

            return;
        }

        String serviceNumber = value.getMobile();
        // The log tag is chosen by UserManager's VIP flag as read inside onNext. Of the four
        // combinations, VIP with "1" reports no login_success.
        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                if (UserManager.getInstance().isVIP() && "0".equals(miId)) {
                    LogReportManager.getInstance().reportLog("login_success", "登录页", meida + "|" + uid + "|old_binding_vip");
                } else if (!UserManager.getInstance().isVIP() && "0".equals(miId)) {
                    LogReportManager.getInstance().reportLog("login_success", "登录页", meida + "|" + uid + "|old_binding_not_vip");
                } else if (!UserManager.getInstance().isVIP() && "1".equals(miId)) {
                    LogReportManager.getInstance().reportLog("login_success", "登录页", meida + "|" + uid + "|new_binding_not_vip");
                }

                LogReportManager.getInstance().reportLog("iscrbt", "登录页", UserManager.getInstance().getCrbtStateEntity().getIscrbt());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("init CheckUserState onError e=" + e);
            }

            @Override
            public void onComplete() {
                // 跳转到开通页面
                if (action != null && action.equals("login") && !UserManager.getInstance().isVIP()) {
                    // Runs only when CheckUserState completes, not on error. It therefore opens
                    // the upgrade screen only for a non-VIP user in "login" mode with a mobile
                    // number.
                    startActivity(new Intent(LoginActivity.this, UpGradeActivity.class));
                }
            }
        }, CheckUserState.Params.params(serviceNumber, 0, WebJsAPI.getInstance(UIUtils.getContext())));
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(final String nickname, final String picPath) {
        // On success this updates the cached user entity and broadcasts an OpenEvent of type 9.
        // On error the cached entity is broadcast as it is. The screen closes in onComplete, or
        // in onError.
        new SetUserInfoData().execute(new DisposableObserver<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity value) {
                OpenEvent event = new OpenEvent();
                event.setNickname(nickname);
                event.setPicpath(picPath);
                // The cached entity is updated with the uploaded name and picture, so later reads
                // from UserManager match what the OpenEvent carries.
                UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
                userEntity.setNickname(nickname);
                userEntity.setPicpath(picPath);
                UserManager.getInstance().setUserEntity(userEntity);
                event.setOperateType(9);
                EventBus.getDefault().post(event);
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("init SetUserInfoData onError e=" + e);
                UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
                OpenEvent event = new OpenEvent();
                event.setNickname(userEntity.getNickname());
                event.setPicpath(userEntity.getPicpath());
                event.setOperateType(9);
                EventBus.getDefault().post(event);
                dialog.dismiss();
                finish();
            }

            @Override
            public void onComplete() {
                finish();
            }
        }, SetUserInfoData.params(nickname, SetUserInfoData.UPDATE_TRIPARTITE_PIC, picPath));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering OpenEvents to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
