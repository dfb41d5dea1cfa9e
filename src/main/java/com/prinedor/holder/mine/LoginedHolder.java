/*
 * Binds a Boolean logged-in flag to the Mine tab's header views. initViews finds the four views
 * and makes the whole header clickable. refreshView reads the current user from UserManager and
 * fills in the name, phone, picture and VIP text, or resets them to the login prompt. The click
 * handler asks UserManager again at tap time, so where a tap leads follows the live login state,
 * not the flag last bound.
 */
package com.prinedor.holder.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.PersonActivity;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.UIUtils;

/**
 * The Mine tab's user header. setData(false) shows the logged-out header, whose tap opens
 * LoginActivity; setData(true) shows the user (nickname or masked phone, picture, VIP state),
 * whose tap opens the profile (PersonActivity).
 */
public class LoginedHolder extends BaseHolder<Boolean> implements View.OnClickListener {

    /**
     * The vipState value that means not VIP; setVIPStateText marks the label selected for any
     * other value.
     */
    public static final int notVip = 0;

    private final Activity activity;
    private ImageView iv_user_photo;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_vip_state;

    public LoginedHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        iv_user_photo = findViewById(R.id.iv_user_photo);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_vip_state = findViewById(R.id.tv_vip_state);
        contentView.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        UserEntity user = UserManager.getInstance().getUserEntity(false);
        // Falls back to the login prompt when the flag is false or no user entity is available,
        // clearing the phone and VIP text and restoring the default picture.
        if (!data || user == null) {
            tv_user_name.setText("点击登录");
            tv_user_phone.setText("");
            tv_vip_state.setText("");
            iv_user_photo.setImageResource(R.drawable.user_icon_touxiang);
            return;
        }
        String phone = user.getMobile();
        // Masks the middle four digits: 13800001234 becomes 138****1234. An empty number or one
        // shorter than 11 characters shows nothing, which also keeps substring(7) in range; a
        // longer one keeps every character from index 7 on.
        String shownPhone = TextUtils.isEmpty(phone) || phone.length() < 11 ? ""
                : phone.substring(0, 3) + "****" + phone.substring(7);
        // With no nickname, the masked phone doubles as the display name.
        tv_user_name.setText(TextUtils.isEmpty(user.getNickname()) ? shownPhone : user.getNickname());
        tv_user_phone.setText(shownPhone);
        GlideUtils.displayCricleImage(getContext(), user.getPicpath(), iv_user_photo);
        if (UserManager.getInstance().isVIP()) {
            setVIPStateText("VIP会员", 1);
        } else {
            setVIPStateText(UIUtils.getString(R.string.nonvip), notVip);
        }
    }

    public void setVIPStateText(String text, int vipState) {
        tv_vip_state.setText(text);
        // The selected flag carries the VIP distinction in the view state; the text is whatever
        // the caller passes.
        tv_vip_state.setSelected(vipState != notVip);
    }

    /**
     * A third-party account without a phone: its nickname and picture.
     */
    public void setTripartiteState(String nickName, String picpath) {
        tv_user_name.setText(nickName);
        tv_user_phone.setText("");
        GlideUtils.displayCricleImage(getContext(), picpath, iv_user_photo);
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, PersonActivity.class));
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("login", "登录");
            activity.startActivity(intent);
            // The login tap is logged only after LoginActivity is started; the profile path
            // reports nothing.
            LogReportManager.getInstance().reportLog("click_login_button", "登录页", "1");
        }
    }
}
