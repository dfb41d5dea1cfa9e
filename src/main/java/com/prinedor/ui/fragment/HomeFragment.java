/*
 * Ring-library home screen: a tab strip over a view pager of four child fragments taken from
 * FragmentFactory. createContentView links the tabs to the pager and adds listeners that log each
 * tab selection and reset the shared player when a tab is left. loadData must run after that,
 * because it sets the adapter on the pager built there.
 */
package com.prinedor.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private Disposable disposable;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<BaseFragment> fragmentList;
    @Override
    protected void loadData() {
        fragmentList = new ArrayList<>();
        showPageByState(PageContainer.PageState.SUCCESS);
        // The pager exists once the success page is shown.
        for (int i = 0; i < 4; i++) {
            // Positions 0 to 3 give recommend, rank, subject and classify, in the same order as
            // the four titles passed to the adapter below. Because the factory caches, a reload of
            // this fragment reuses the same child instances.
            fragmentList.add(FragmentFactory.createFragment(i));
        }
        view_pager.setAdapter(new RingFragmentAdapter(getChildFragmentManager(), new ArrayList<Fragment>(fragmentList),
                new String[]{"推荐", "排行", "专题", "分类"}));
    }

    @Override
    protected void retryLoad() {

    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getContext(), R.layout.home_fragment, null);
        tab_layout = (TabLayout)findView(view, R.id.tab_layout);
        view_pager = (ViewPager)findView(view, R.id.view_pager);
        // A limit of 4 keeps all four pages alive next to the current one, so switching tabs does
        // not rebuild their views.
        view_pager.setOffscreenPageLimit(4);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each of the four positions logs its own event name with a page label; any other
                // position logs nothing.
                switch(tab.getPosition()){
                    case 0:
                        LogReportManager.getInstance().reportLog("click_tab_recommend", "铃声库-推荐页");
                        break;
                    case 1:
                        LogReportManager.getInstance().reportLog("click_tab_rank", "铃声库-排行页");
                        break;
                    case 2:
                        LogReportManager.getInstance().reportLog("click_tab_subject", "铃声库-专题页");
                        break;
                    case 3:
                        LogReportManager.getInstance().reportLog("click_tab_class", "铃声库-分类页");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving any tab resets the shared player, so audio started on one page does not
                // keep playing on the next.
                PlayerManager.getInstance().reset();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayoutUtils.setIndicatorMargin(tab_layout, 30, 30);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
