/*
 * Shows the app's about page inside the shared load-data shell: a title bar with a back button,
 * the current version name, an update hint read from shared preferences, and rows that start an
 * update check or open a protocol page. All rows and the back icon share one click handler that
 * dispatches on view id. The page is marked SUCCESS right away, so nothing is loaded remotely.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.AppManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.CommonUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AboutActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private TextView tv_current_version,tv_update_hint;
    private LinearLayout ll_update_version,ll_vip_protocol,ll_service_protocol;

    /**
     * Runs after the base class has bound the title bar views. It styles them white and then shows
     * the SUCCESS page, which is where the content from createContentView appears.
     */
    @Override
    protected void initView2() {

        leftIcon.setOnClickListener(this);
        titleText.setText("关于我们");
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.nav_btn_white_back);
        showPageByState(PageContainer.PageState.SUCCESS);

    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this,R.layout.about_act,null);
        tv_current_version = findChildView(view,R.id.tv_current_version);
        tv_update_hint = findChildView(view,R.id.tv_update_hint);
        ll_update_version = findChildView(view,R.id.ll_update_version);
        ll_vip_protocol = findChildView(view,R.id.ll_vip_protocol);
        ll_service_protocol = findChildView(view,R.id.ll_service_protocol);
        // The version name is joined straight onto "Version" with no space between them.
        tv_current_version.setText("Version" + CommonUtils.getAppVersionName());
        ll_update_version.setOnClickListener(this);
        ll_service_protocol.setOnClickListener(this);
        ll_vip_protocol.setOnClickListener(this);

        // The stored "can_update" flag picks the hint string. The flag is only read here; this
        // page never writes it.
        boolean canUpdate = SPUtils.getBooleanValue("can_update");
        tv_update_hint.setText(canUpdate ? R.string.have_new_version : R.string.no_new_version);
        return view;
    }

    /**
     * Serves as the single listener for the back icon and the three rows, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            // Starts the update check, passing the "latest version" string for AppManager to use.
            case R.id.ll_update_version:
                String text = UIUtils.getString(R.string.latest_version);
                AppManager.checkUpdate(AboutActivity.this, text);
                break;
            // Both protocol rows open ProtocolActivity the same way, passing only a "title" and a
            // "url" extra that the target reads.
            case R.id.ll_service_protocol:
                Intent intent = new Intent(this,ProtocolActivity.class);
                intent.putExtra("title","口袋铃声隐私协议");
                intent.putExtra("url","http://m.vendor.example/privacyPolicy.html");
                startActivity(intent);
                break;
            case R.id.ll_vip_protocol:
                Intent intt = new Intent(this,ProtocolActivity.class);
                intt.putExtra("title","口袋铃声VIP会员服务协议");
                intt.putExtra("url","http://m.vendor.example/VIPServiceProtocal.html");
                startActivity(intt);
                break;
        }
    }

    /**
     * Left empty because this page has no pull-to-refresh or retry behaviour.
     */
    @Override
    protected void onRefresh(PtrFrameLayout ptrLayout) {

    }

    @Override
    protected void onReload() {

    }
}
