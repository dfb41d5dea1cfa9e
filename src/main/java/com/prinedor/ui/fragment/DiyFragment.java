/*
 * Hosts two entry rows: one opens the recording screen, the other opens ring selection, and each
 * tap also reports a click log tagged "DIY". There is nothing to fetch, so loadData goes straight
 * to the success page, which shows the view built in createContentView.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.ReaudioActivity;
import com.prinedor.ui.activity.SelectRingActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.StatueBarUtils;

public class DiyFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout ll_reaudio, ll_cut;

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void retryLoad() {

    }

    @Override
    protected View createContentView() {
        // The status bar is set up again every time the content view is built, before the layout
        // is inflated.
        StatueBarUtils.setStatusBar(getActivity(), false, false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_diy, null);
        ll_reaudio = (RelativeLayout) findView(view, R.id.ll_record);
        ll_cut = (RelativeLayout) findView(view, R.id.ll_cut);
        ll_reaudio.setOnClickListener(this);
        ll_cut.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the two rows registered above reach this handler; in both cases the activity starts
        // before the click log is reported.
        switch (view.getId()) {
            case R.id.ll_record:
                startActivity(new Intent(getContext(), ReaudioActivity.class));
                LogReportManager.getInstance().reportLog("click_record_button", "DIY");
                break;
            case R.id.ll_cut:
                startActivity(new Intent(getContext(), SelectRingActivity.class));
                LogReportManager.getInstance().reportLog("click_cut_button", "DIY");
                break;
            default:
                break;
        }
    }
}
