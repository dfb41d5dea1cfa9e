/*
 * Shows the membership upgrade page with a white title on the tab-colored bar. createContentView
 * fills a VipGridView through setData, inflates holder_binding into the fl_binding container and
 * builds a BindingHodler on that view. The holder is kept in a field only so onDestroy can take it
 * off EventBus when the page closes.
 */
package com.prinedor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.prinedor.holder.mine.BindingHodler;
import com.prinedor.ui.view.gridview.VipGridView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 升级会员页: the VIP perks (VipGridView) above the user's phone and the upgrade button
 * (BindingHodler), which leads to MobilePayDialog or OpenBizActivity.
 */
public class UpGradeActivity extends BaseLoadDataActivity implements View.OnClickListener {

    /**
     * Null until createContentView runs. onDestroy checks for that before unregistering.
     */
    private BindingHodler bindingHodler;

    @Override
    protected void initView2() {
        titleText.setText(R.string.upgrade_title);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundResource(R.color.mine_tab_color);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.nav_btn_white_back);
        leftIcon.setOnClickListener(this);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_upgrade, null);
        VipGridView gv_vip = findView(contentView, R.id.gv_vip);
        gv_vip.setData();
        View bindingView = View.inflate(this, R.layout.holder_binding, null);
        FrameLayout fl_binding = findView(contentView, R.id.fl_binding);
        // The binding view is attached to its container before the holder is built around it, so
        // the holder works on a view already in the page.
        fl_binding.addView(bindingView);
        bindingHodler = new BindingHodler(bindingView);
        return contentView;
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrLayout) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder registers itself on EventBus when built; it lives only as long as this page.
        if (bindingHodler != null) {
            EventBus.getDefault().unregister(bindingHodler);
        }
    }
}
