/*
 * Shows one list of activity entries, chosen by the "type" argument, with pull-to-refresh at the
 * top and load-more at the bottom. An ActivityChildPresenter, built on the first lazy load,
 * fetches the data and calls back into the IActivitiesView methods. First loads and refreshes go
 * through setData, while load-more results go through updateData. Pulling is allowed only while
 * the list sits exactly at its top.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IActivitiesView;
import com.prinedor.presenter.ActivityChildPresenter;
import com.prinedor.ui.view.listview.ActivityListView;

import com.prinedor.ui.widget.MPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ActivityChildFragment extends BaseLoadDataFragment implements LoadMoreHolder.OnLoadMoreListener, IActivitiesView {

    /**
     * Defaults to 0 and is overwritten in initArguments, which the base onCreateView calls before
     * it can trigger loadData.
     */
    private int type = 0;
    private ActivityListView activityListView;
    private ActivityChildPresenter presenter;

    @Override
    protected void loadData() {
        // The presenter exists only after the first lazy load, so retryLoad, onPullRefresh and
        // onLoadMore rely on loadData having run.
        presenter = new ActivityChildPresenter(getActivity(), this, type);
        presenter.onStart();
    }

    @Override
    protected void retryLoad() {
        presenter.loadData();
    }

    @Override
    protected void initArguments() {
        // Bundle.getInt returns 0 when the key is absent, matching the field's default.
        type = getArguments().getInt("type");
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        presenter.loadLatestActiviesData(frame);
    }

    @Override
    protected View createContentView() {
        MPtrClassicFrameLayout ptrFrameLayout = new MPtrClassicFrameLayout(getActivity());
        View view = View.inflate(getActivity(), R.layout.frag_activity_view, null);
        activityListView = (ActivityListView) findView(view, R.id.lv_activity);
        activityListView.setType(type);
        activityListView.setOnLoadMoreDataListener(this);
        // Installs the base CustomPtrHandler, which routes the pull check to canDoRefresh below
        // and a completed pull to onPullRefresh.
        setupDefaultPtr(ptrFrameLayout);
        ptrFrameLayout.setContentView(view);
        return ptrFrameLayout;
    }

    @Override
    public void loadDataComplete(List<ActivityEntity> data) {
        activityListView.setData(data);
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreActiviesData(holder);
    }

    @Override
    public void loadLatestActivitiesDataComplete(List<ActivityEntity> activityEntities) {
        activityListView.setData(activityEntities);
    }

    @Override
    public void loadLatestActivitiesDataFail(String msg) {

    }

    @Override
    public void loadMoreActivitiesDataComplete(List<ActivityEntity> activityEntities) {
        // Load-more results go through updateData rather than setData, the call used for first
        // loads and refreshes.
        activityListView.updateData(activityEntities);
    }

    @Override
    public void loadMoreActivitiesDataFail(String msg) {

    }

    @Override
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Replaces the default content check so the header can be pulled only when the list is
        // scrolled fully to its top.
        return isListViewReachTopEdge(activityListView);
    }

    public boolean isListViewReachTopEdge(ListView listView) {
        // All three checks are needed. Position 0 alone still holds when the first row is partly
        // scrolled off, and a first-child top of -5 px returns false here. With no children the
        // list counts as not at the top, so an empty list cannot be pulled.
        return listView.getFirstVisiblePosition() == 0 && listView
                .getChildCount() != 0 && listView.getChildAt(0).getTop() == 0;
    }
}
