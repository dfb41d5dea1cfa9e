package com.prinedor.holder.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prinedor.R;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.view.gridview.VipGridView;

/**
 * The Mine tab's content for users who are not VIP: the VIP perks and an open button. A user
 * with a bound phone opens VIP as OpenOrderDialog's confirm does; anyone else logs in first
 * (LoginActivity's "login" action, which leads a non-VIP user on to the upgrade).
 */
public class NonVIPContentHolder extends BaseHolder<Object> implements View.OnClickListener {

    public NonVIPContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        VipGridView gv_vip = findViewById(R.id.gv_vip);
        gv_vip.setData();
        findViewById(R.id.tv_open_vip).setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        String mobile = UserManager.getInstance().isLogin()
                ? UserManager.getInstance().getUserEntity(false).getMobile() : null;
        if (TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setAction("login");
            getContext().startActivity(intent);
        } else {
            OpenBizActivity.startActivity(getContext(), mobile, 6, 1, -1, 32, "");
        }
    }
}
