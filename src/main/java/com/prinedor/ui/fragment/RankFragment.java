package com.prinedor.ui.fragment;

import android.view.View;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IRankView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.RankPresenter;
import com.prinedor.ui.view.listview.RankListView;
import com.prinedor.ui.widget.PageContainer;

import com.prinedor.ui.widget.MPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RankFragment extends BaseLoadDataFragment implements LoadMoreHolder.OnLoadMoreListener, IRankView {
    private RankListView rankListView;

    private BaseLoadRefreshAndMoreDataPresenter presenter;

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        presenter.loadRefreshData(frame);
    }

    @Override
    protected void retryLoad() {
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void loadData() {
        presenter = new RankPresenter(this, getActivity());
        presenter.onStart();
    }

    @Override
    protected View createContentView() {
        MPtrClassicFrameLayout mPtrFrame = new MPtrClassicFrameLayout(getActivity());

        setupDefaultPtr(mPtrFrame);

        rankListView = new RankListView(getActivity());

        rankListView.setOnLoadMoreDataListener(this);
        mPtrFrame.setContentView(rankListView);
        return mPtrFrame;
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        if (presenter.isLoading()) {
            return;
        }
        presenter.loadMoreData(holder);
    }

    @Override
    public void loadDataComplete(List<PartEntity> entityList) {
        rankListView.setData(entityList);
    }

    @Override
    public void refreshDataComplete(List<PartEntity> entityList) {
        rankListView.updateData(entityList);
    }

    @Override
    public void loadMoreDataComplete(List<PartEntity> partEntityList) {
        rankListView.updateData(partEntityList);
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void refreshDataFail(String msg) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }
}
