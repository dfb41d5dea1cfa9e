/*
 * Builds the settings screen: a network-preference checkbox, a cache-size label with a clear
 * action, entries that open a web page, the about screen and app sharing, and a logout entry.
 * Every click goes through one onClick switch on the view id. Logging out may reinitialise the web
 * bridge, then runs a fresh device login and stores a user with an empty mobile. It then posts an
 * OpenEvent, removes the stored uid and closes the screen.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.cache.CacheManager;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.BindUser;
import com.prinedor.usecase.Login;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox cb_change_network;
    private TextView tv_cache_size;
    private LinearLayout ll_clear_cache;
    private LinearLayout ll_feedback;
    private LinearLayout ll_help;
    private LinearLayout ll_music;
    private LinearLayout ll_recommend_app;
    private LinearLayout ll_about;
    private ImageView iv_back;
    private TextView tv_exit;
    private BindUser bindUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        cb_change_network = (CheckBox) findView(R.id.cb_change_network);
        tv_cache_size = (TextView) findView(R.id.tv_cache_size);
        ll_recommend_app = (LinearLayout) findView(R.id.ll_recommend_app);
        ll_about = (LinearLayout) findView(R.id.ll_about);
        ll_clear_cache = (LinearLayout) findView(R.id.ll_clear_cache);
        iv_back = (ImageView) findView(R.id.iv_back);
        ll_music = (LinearLayout) findView(R.id.ll_music);
        tv_exit = (TextView) findView(R.id.tv_exit);

        ll_recommend_app.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_music.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        setCache();

        // The checkbox is the inverse of the stored wifi_network flag: checked means the flag is
        // false, and each toggle writes the negation back, so checking it stores false.
        cb_change_network.setChecked(!SPUtils.getBooleanValue("wifi_network"));
        cb_change_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.putBooleanValue("wifi_network", !isChecked);
            }
        });
    }

    private void setCache() {
        // Sizes of 1 MiB or more are shown in whole megabytes and smaller ones in whole kilobytes,
        // both truncated by integer division: 3,500,000 bytes shows 3m, 800,000 bytes shows 781k,
        // and anything under 1024 bytes shows 0k.
        long cacheSize = CacheManager.getInstance().size();
        if (cacheSize >= 1024 * 1024) {
            cacheSize = cacheSize / 1024 / 1024;
            tv_cache_size.setText("(" + cacheSize + "m" + ")");
        } else {
            cacheSize = cacheSize / 1024;
            tv_cache_size.setText("(" + cacheSize + "k" + ")");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_clear_cache:
                // Under 1024 bytes the label would already read 0k, so a toast reports nothing to
                // clear and no dialog opens.
                if (CacheManager.getInstance().size() < 1024) {
                    UIUtils.showToast(R.string.setting_clear_cache_empty);
                    return;
                }
                final PromptDialog.Builder builder = new PromptDialog.Builder(this);
                // The cache is deleted only when the confirm button is pressed; a one-button
                // notice follows, and setCache refreshes the label to the new size.
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        CacheManager.getInstance().delete();
                        final PromptDialog.Builder builder2 = new PromptDialog.Builder(SettingActivity.this);
                        builder2.setContent("缓存清除成功！");
                        builder2.setOnlyShowRightButton(true);
                        builder2.build().show();
                        builder2.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                            @Override
                            public void onRightButtonClicked(View view) {
                                builder2.build().dismiss();
                            }
                        });
                        setCache();
                    }
                });
                builder.setContent(R.string.setting_clear_cache_ask);
                builder.build().show();
                break;
            case R.id.ll_music:
                // Opens a fixed web page through an implicit VIEW intent, which the system
                // resolves to a handler.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url1 = "https://m.tonehub.example/migu/index.html";
                Uri content_url1 = Uri.parse(url1);
                intent.setData(content_url1);
                startActivity(intent);
                break;

            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.ll_recommend_app:
                // Shares a fixed download link, with the share title string used for both title
                // and text, plus a fixed image link and the extra strings passed on to the dialog.
                ShareDialog shareDialog = new ShareDialog(this, "https://m.tonehub.example/download/?appinstall=0",
                        UIUtils.getString(R.string.share_title), UIUtils.getString(R.string.share_title),
                        "https://res.tonehub.example/m/images/300x300.jpg", "设置页","","click_shareApp", LogReportManager.getContent("RingBoxApp", "", "", "", "", ""));
                shareDialog.show();

                break;

            case R.id.tv_exit:
                // A logged-out user gets only a one-button notice, and the method returns before
                // any logout log or dialog.
                if(!UserManager.getInstance().isLogin()){
                    final PromptDialog.Builder builderExitRight = new PromptDialog.Builder(this);
                    builderExitRight.setOnlyShowRightButton(true);
                    builderExitRight.setContent("醒醒~您都没有登录啦~");
                    builderExitRight.setOnlyShowRightButton(true);
                    builderExitRight.build().show();
                    return;
                }

                LogReportManager.getInstance().reportLog("click_log_off", "设置页");
                PromptDialog.Builder builderExit = new PromptDialog.Builder(this);
                builderExit.setContent(getString(R.string.exit_content));
                // The dialog cannot be cancelled, so the user must press a button. Each button
                // reports its own log event, and only the right button calls eixt with the current
                // mobile.
                builderExit.setCancleble(false);
                builderExit.setRightText("退出");
                builderExit.setLeftText("手滑");
                builderExit.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        eixt(UserManager.getInstance().getUserEntity(true).getMobile());
                        LogReportManager.getInstance().reportLog("click_exit_dialog_confirm", "设置页");
                    }
                });
                builderExit.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClicked(View view) {
                        LogReportManager.getInstance().reportLog("click_exit_dialog_cancel", "设置页");
                    }
                });
                builderExit.build().show();
                break;
        }
    }

    /**
     * The web bridge is reinitialised when its current page URL starts with a fixed host prefix,
     * or else when the user is not on phone payment; otherwise it is left as it is. A device login
     * with a generated user code follows either way.
     */
    public void eixt(String uid) {
        if (WebJsAPI.getInstance(null).getWebView().getUrl().startsWith("https://open.10155.com")) {
            WebJsAPI.getInstance(null).reInit();
        } else if (!UserManager.getInstance().isPhonePay()) {
            WebJsAPI.getInstance(null).reInit();
        }
        new Login().execute(new DisposableObserver<UserEntity>() {
            @Override
            public void onNext(UserEntity entity) {
                // The new entity keeps only the uid from the login result and an empty mobile.
                // Init success is flagged and an OpenEvent with operate type 3 is posted; the
                // stored uid is removed before the screen closes.
                UserEntity userEntity = new UserEntity();
                userEntity.setMobile("");
                userEntity.setUid(entity.getUid());
                UserManager.getInstance().setUserEntity(userEntity);
                UserManager.getInstance().setInitSuccess(true);
                OpenEvent openEvent = new OpenEvent();
                openEvent.setOperateType(3);
                EventBus.getDefault().post(openEvent);
                SPUtils.removeValue("uid");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On login failure only a toast appears: user state is not changed and the screen
                // stays open.
                UIUtils.showToast("操作失败");
            }

            @Override
            public void onComplete() {
                LogUtil.e("init Login onComplete");
            }
        }, Login.Params.params(Login.TYPE_DEVICES, PhoneUtils.generateUserCode(), Login.AUTO_REGISTER,""));
    }
}
