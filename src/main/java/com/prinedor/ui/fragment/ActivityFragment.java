/*
 * Shows a tabbed pager of activity pages built by ActivityFragmentAdapter, with the tabs linked to
 * the pager. Nothing is fetched at this level, so loadData switches straight to the content page
 * and retryLoad does nothing.
 */
package com.prinedor.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.ActivityFragmentAdapter;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.TabLayoutUtils;

public class ActivityFragment extends BaseFragment {
    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void retryLoad() {

    }

    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(getActivity(), false, false);
        View view = View.inflate(getActivity(), R.layout.frag_activity, null);
        TabLayout tabLayout = findView(view, R.id.tl_activity);
        ViewPager viewPager = findView(view, R.id.vp_activity);
        // The child fragment manager is used because the pager's pages are fragments nested inside
        // this one.
        ActivityFragmentAdapter adapter = new ActivityFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // Runs after setAdapter so the tabs are built from the adapter's pages; the indicator is
        // then inset by 70 on each side.
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setIndicatorMargin(tabLayout,70,70);
        return view;
    }
}
