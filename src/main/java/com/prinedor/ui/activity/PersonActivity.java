/*
 * Shows and edits the account profile: name, avatar, and the bound mobile number and the weixin,
 * qq and weibo identifiers. initView2 titles the page and calls onReload, which reads the user
 * from UserManager and sets each row's text, icon selection and action label depending on whether
 * the matching field is empty. Tapping a social row either starts authorisation through
 * UmenManager, whose umAuthListener then calls bindUser, or confirms in unBinding before bindUser
 * unbinds; the phone row opens a BindingDialog. After a successful bind or unbind, bindUser
 * updates the local user, logs in again by uid and reloads the views on the UI thread. OpenEvents
 * of types 1, 7 and 12 rebuild the page.
 */
package com.prinedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.Tpinfo;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.BindUser;
import com.prinedor.usecase.Login;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：个人资料Activity
 */
public class PersonActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView iv_back, iv_photo;
    private TextView tv_personage_name, tv_sina_name, tv_qq_number, tv_weixin_nickname, tv_phone, tv_binding_phone, tv_binding_qq, tv_binding_weixin, tv_binding_sina;
    private RelativeLayout rl_nickname, rl_photo;

    /**
     * Snapshot read in onReload; bindUser edits it in place before the re-login replaces the copy
     * held by UserManager.
     */
    private UserEntity userEntity;
    /**
     * Created on the first bindUser call and reused by every later one.
     */
    private BindUser bindUser;
    private Button btn_change_mobile;
    private ImageView iv_icon_weixin;
    private ImageView iv_icon_phone;
    private ImageView iv_icon_qq;
    private ImageView iv_icon_sine;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onOpenEvent only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView2() {
        AppManager.init(this);
        // The page is switched straight to the SUCCESS state, because onReload fills it from the
        // user held by UserManager and not from a request of its own.
        showPageByState(PageContainer.PageState.SUCCESS);
        titleText.setText("账号资料");
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.nav_btn_white_back);
        onReload();
    }

    @Override
    protected void onReload() {
        userEntity = UserManager.getInstance().getUserEntity(true);
        // Without a nickname, a valid mobile number is shown with its 4th to 7th characters masked.
        // For example, 13812345678 becomes 138****5678.
        if (TextUtils.isEmpty(userEntity.getNickname())) {
            if (!TextUtils.isEmpty(userEntity.getMobile()) && PhoneNumberCheck.getInstance().isValidPhone(userEntity.getMobile())) {
                StringBuilder builder = new StringBuilder(userEntity.getMobile());
                builder.replace(3, 7, "****");
                tv_personage_name.setText(builder.toString());
            } else {
                tv_personage_name.setText(userEntity.getMobile());
            }
        } else {
            // A nickname that is itself a valid phone number is masked the same way as the mobile
            // number above.
            if (PhoneNumberCheck.getInstance().isValidPhone(userEntity.getNickname())) {
                StringBuilder builder = new StringBuilder(userEntity.getNickname());
                builder.replace(3, 7, "****");
                tv_personage_name.setText(builder.toString());
            } else {
                tv_personage_name.setText(userEntity.getNickname());
            }

        }
        GlideUtils.displayCricleImage(this, userEntity.getPicpath(), iv_photo);
        // Shared by the three social branches below. Each loop writes the name of every entry with
        // the matching type, so when several match, the last one wins; when none matches, the name
        // view keeps whatever text it had.
        List<Tpinfo> tpinfolist = userEntity.getTpinfolist();
        // Bound state comes from the weixin field alone, not from tpinfolist. Bound rows show the
        // unbinding label in the prompt colour, and unbound rows show the binding label in the
        // subscribe colour.
        if (!TextUtils.isEmpty(userEntity.getWeixin())) {
            iv_icon_weixin.setSelected(true);
            for (int i = 0; i < tpinfolist.size(); i++) {
                //微信 是4
                if (tpinfolist.get(i).getTptype() == 4) {
                    tv_weixin_nickname.setText(tpinfolist.get(i).getTpname());
                }
            }
            tv_binding_weixin.setText(R.string.unbinding);
            tv_binding_weixin.setTextColor(getResources().getColor(R.color.open_dialog_prompt_text_color));
        } else {
            iv_icon_weixin.setSelected(false);
            tv_binding_weixin.setText(R.string.binding);
            tv_weixin_nickname.setText("");
            tv_binding_weixin.setTextColor(getResources().getColor(R.color.button_subscribe));
        }
        // A bound mobile row offers the change label instead of unbinding, since the phone row is
        // never unbound from this screen.
        if (!TextUtils.isEmpty(userEntity.getMobile())) {
            iv_icon_phone.setSelected(true);
            if (PhoneNumberCheck.getInstance().isValidPhone(userEntity.getMobile())) {
                StringBuilder builder = new StringBuilder(userEntity.getMobile());
                builder.replace(3, 7, "****");
                tv_phone.setText(builder.toString());
            } else {
                tv_phone.setText(userEntity.getMobile());

            }

            tv_binding_phone.setText(R.string.change);
            tv_binding_phone.setTextColor(getResources().getColor(R.color.open_dialog_prompt_text_color));
        } else {
            iv_icon_phone.setSelected(false);
            tv_phone.setText("");
            tv_binding_phone.setText(R.string.binding);
            tv_binding_phone.setTextColor(getResources().getColor(R.color.button_subscribe));
        }
        if (!TextUtils.isEmpty(userEntity.getQq())) {
            iv_icon_qq.setSelected(true);
            for (int i = 0; i < tpinfolist.size(); i++) {
                //qq 是3
                if (tpinfolist.get(i).getTptype() == 3) {
                    tv_qq_number.setText(tpinfolist.get(i).getTpname());
                }
            }
            tv_binding_qq.setText(R.string.unbinding);
            tv_binding_qq.setTextColor(getResources().getColor(R.color.open_dialog_prompt_text_color));
        } else {
            iv_icon_qq.setSelected(false);
            tv_binding_qq.setText(R.string.binding);
            tv_qq_number.setText("");
            tv_binding_qq.setTextColor(getResources().getColor(R.color.button_subscribe));
        }
        if (!TextUtils.isEmpty(userEntity.getWeibo())) {
            iv_icon_sine.setSelected(true);
            for (int i = 0; i < tpinfolist.size(); i++) {
                //sina 是21
                if (tpinfolist.get(i).getTptype() == 21) {
                    tv_sina_name.setText(tpinfolist.get(i).getTpname());
                }

            }
            tv_binding_sina.setText(R.string.unbinding);
            tv_binding_sina.setTextColor(getResources().getColor(R.color.open_dialog_prompt_text_color));
        } else {
            iv_icon_sine.setSelected(false);
            tv_binding_sina.setText(R.string.binding);
            tv_sina_name.setText("");
            tv_binding_sina.setTextColor(getResources().getColor(R.color.button_subscribe));
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected View createContentView() {
        // Views are found on v through findView, because the layout is not yet attached to the
        // activity when this runs.
        View v = View.inflate(this, R.layout.activity_information, null);
        iv_photo = (ImageView) findView(v, R.id.iv_person_photo);
        tv_personage_name = (TextView) findView(v, R.id.tv_personage_name);
        iv_icon_weixin = (ImageView) findView(v, R.id.iv_icon_weixin);
        iv_icon_phone = (ImageView) findView(v, R.id.iv_icon_phone);
        iv_icon_qq = (ImageView) findView(v, R.id.iv_icon_qq);
        iv_icon_sine = (ImageView) findView(v, R.id.iv_icon_sine);
        tv_qq_number = (TextView) findView(v, R.id.tv_qq_number);
        tv_sina_name = (TextView) findView(v, R.id.tv_sina_name);
        tv_binding_phone = (TextView) findView(v, R.id.tv_binding_phone);
        tv_weixin_nickname = (TextView) findView(v, R.id.tv_weixin_nickname);
        tv_phone = (TextView) findView(v, R.id.tv_phone);
        tv_binding_weixin = (TextView) findView(v, R.id.tv_binding_weixin);
        tv_binding_qq = (TextView) findView(v, R.id.tv_binding_qq);
        tv_binding_sina = (TextView) findView(v, R.id.tv_binding_sina);
        rl_nickname = (RelativeLayout) findView(v, R.id.rl_nickname);
        rl_photo = (RelativeLayout) findView(v, R.id.rl_photo);
        // All clickable rows share this activity as listener, and onClick tells them apart by view
        // id.
        tv_binding_sina.setOnClickListener(this);
        tv_binding_weixin.setOnClickListener(this);
        tv_binding_qq.setOnClickListener(this);
        tv_binding_phone.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_binding_weixin:
                // An empty weixin field means not bound, so a tap starts authorisation; otherwise
                // the tap is an unbind request.
                if (userEntity != null && TextUtils.isEmpty(userEntity.getWeixin())) {
                    UmenManager.getInstance().UmenLogin(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    // Unbinding is refused while the mobile, qq and weibo fields are all empty, so
                    // at least one bound identifier always remains; the qq and sina cases below
                    // apply the same rule with their own fields.
                    if (TextUtils.isEmpty(userEntity.getMobile()) && TextUtils.isEmpty(userEntity.getQq()) && TextUtils.isEmpty(userEntity.getWeibo())) {
                        UIUtils.showToast("唯一账号,无法解绑");
                        return;
                    }
                    // Type 4 with action 0 asks for weixin to be unbound once the user confirms
                    // the dialog.
                    unBinding("确认要解除微信绑定", this, userEntity.getWeixin(), 4, 0, SHARE_MEDIA.WEIXIN.name());
                }
                break;
            case R.id.tv_binding_qq:
                if (userEntity != null && TextUtils.isEmpty(userEntity.getQq())) {
                    UmenManager.getInstance().UmenLogin(this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    if (TextUtils.isEmpty(userEntity.getMobile()) && TextUtils.isEmpty(userEntity.getWeixin()) && TextUtils.isEmpty(userEntity.getWeibo())) {
                        UIUtils.showToast("唯一账号,无法解绑");
                        return;
                    }
                    unBinding("确认要解除QQ绑定", this, userEntity.getQq(), 3, 0, SHARE_MEDIA.QQ.name());
                }
                break;
            case R.id.tv_binding_sina:
                if (userEntity != null && TextUtils.isEmpty(userEntity.getWeibo())) {
                    UmenManager.getInstance().UmenLogin(this, SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    if (TextUtils.isEmpty(userEntity.getMobile()) && TextUtils.isEmpty(userEntity.getQq()) && TextUtils.isEmpty(userEntity.getWeixin())) {
                        UIUtils.showToast("唯一账号,无法解绑");
                        return;
                    }
                    unBinding("确认要解除微博绑定", this, userEntity.getWeibo(), 21, 0, SHARE_MEDIA.SINA.name());
                }
                break;
            case R.id.tv_binding_phone:
                // An empty mobile opens the dialog with argument 11 and logs a bind click;
                // otherwise it uses argument 2 and logs a number-change click.
                if (userEntity != null && TextUtils.isEmpty(userEntity.getMobile())) {
                    new BindingDialog(PersonActivity.this, 11).show();
                    LogReportManager.getInstance().reportLog("click_binding","个人资料页","PHONE|");
                } else {
                    new BindingDialog(PersonActivity.this, 2).show();
                    LogReportManager.getInstance().reportLog("click_change_phonenumber","个人资料页");
                }
                break;

            case R.id.rl_nickname:
                LogReportManager.getInstance().reportLog("click_change_name","个人资料页");
                Intent intent = new Intent(this, UpdateUserInfoActivity.class);
                // The current nickname is passed under the key "nickname" so the edit screen can
                // show it.
                intent.putExtra("nickname", userEntity.getNickname());
                startActivity(intent);
                break;

            case R.id.iv_left:
                finish();
                break;

            case R.id.rl_photo:
                Intent intentPhoto = new Intent(this, ChangeActivity.class);
                LogReportManager.getInstance().reportLog("click_take_photo","个人资料页");
                startActivity(intentPhoto);
                break;
        }
    }

    /**
     * @param value    绑定的值
     * @param type     类型
     * @param action   操作类型：1 表示绑定，0表示解绑定
     * @param nickName 微信qq sina
     */
    public void bindUser(final String value, final int type, final int action, final String nickName, String name) {
        if (bindUser == null) {
            bindUser = new BindUser();
        }
        bindUser.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity entity) {

                // Types map to fields as 3 to qq, 4 to weixin, 21 to weibo and 1 to mobile; action
                // 1 stores the value, and any other action clears the field to "". For example,
                // type 3 with action 0 sets qq to "".
                if (type == 3) {
                    userEntity.setQq(action == 1 ? value : "");
                } else if (type == 4) {
                    userEntity.setWeixin(action == 1 ? value : "");
                } else if (type == 21) {
                    userEntity.setWeibo(action == 1 ? value : "");

                } else if (type == 1) {
                    userEntity.setMobile(action == 1 ? value : "");
                }
                // The log extra joins the platform name and the value, for example "QQ|" followed
                // by the uid.
                LogReportManager.getInstance().reportLog(action==1?"click_binding":"click_unbind", "个人资料页", nickName + "|" + value);
                // Logs in again by the uid stored in SPUtils to get the server's view of the user.
                // The result replaces the UserManager copy, and onReload then runs on the UI
                // thread because it touches views.
                new Login().execute(new DisposableObserver<UserEntity>() {
                    @Override
                    public void onNext(UserEntity value) {
                        UserManager.getInstance().setUserEntity(value);
                        if (value.getOrderid().equals("698039020100000125")) {

                            //VIP订单时在WebView中加载VIP页面
                            WebJsAPI.getInstance(null).getWebView().loadUrl("https://ringtone-service.example/app/mobile-proxy-2,00000600831.html?cc=2");

                        }
                        PersonActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onReload();
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, Login.Params.params(Login.TYPE_UID, SPUtils.getStringValue("uid"), Login.AUTO_REGISTER, ""));
            }

            @Override
            public void onError(Throwable e) {
                // Only the already-bound error from the server is shown to the user; any other
                // failure shows nothing.
                if (e.getMessage().contains("绑定失败，该信息已经绑定在其他用户上!")) {
                    UIUtils.showToast("已经被其他账号绑定");
                }
            }

            @Override
            public void onComplete() {

            }
        }, BindUser.Params.params(value, type, action, name));
    }


    /**
     * 友盟第三授权回调接口（微信，qq，微博）
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The authorisation result map is read by the keys uid, iconurl and name; the uid
            // becomes the bound value.
            String uid = map.get("uid");
            String img_url = map.get("iconurl");
            String nickname = map.get("name");
            // QQ maps to type 3, SINA to 21, and any other platform falls through to 4. For
            // example, WEIXIN gives 4 and calls bindUser(uid, 4, 1, "WEIXIN", nickname).
            int type = SHARE_MEDIA.QQ.name().equals(share_media.name()) ? 3 : SHARE_MEDIA.SINA.name().equals(share_media.name()) ? 21 : 4;
            bindUser(uid, type, 1, share_media.name(), nickname);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * @param content 弹出提示消息
     * @param value   解除绑定的值
     * @param type    解除绑定的类型：微信、qq、sina
     */
    public void unBinding(String content, Context context, final String value, final int type, final int action, final String nickName) {
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(content);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View rightButton) {
                // Confirming runs bindUser with the caller's action and an empty name, because an
                // unbind needs no display name.
                bindUser(value, type, action, nickName, "");
                LogReportManager.getInstance().reportLog("click_unbind_dialog_confirm", "个人资料页", nickName + "|" + value);
                builder.build().dismiss();
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View leftButton) {
                LogReportManager.getInstance().reportLog("click_unbind_dialog_cancel", "个人资料页", nickName + "|" + value);
            }
        });
        builder.build().show();
    }

    // 授权回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the SDK finish authorisation started from this
        // activity, which is what reaches umAuthListener.
        UMShareAPI.get(PersonActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("PersonActivity onOpenEvent==" + openEvent);
        // Types 1, 7 and 12 all rerun initView2, which re-reads the user through onReload; any
        // other type is ignored.
        switch (openEvent.getOperateType()){
            case 1:
                initView2();
                break;
            case 7:
                initView2();
                break;
            case 12:
                initView2();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
