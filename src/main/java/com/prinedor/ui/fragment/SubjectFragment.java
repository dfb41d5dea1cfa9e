/*
 * Pull-to-refresh list of subjects (PartEntity) backed by SubjectPresenter. loadData creates the
 * presenter and starts the first load. A pull, scrolling to the end, or a retry each calls back
 * into the presenter, and its callbacks fill the list.
 */
package com.prinedor.ui.fragment;

import android.view.View;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.SubjectPresenter;
import com.prinedor.ui.view.listview.SubjectListView;
import com.prinedor.ui.widget.PageContainer;

import com.prinedor.ui.widget.MPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 专题
 */
public class SubjectFragment extends BaseLoadDataFragment implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<PartEntity>> {

    private SubjectListView mListView;
    private BaseLoadRefreshAndMoreDataPresenter presenter;

    @Override
    protected void onPullRefresh(PtrFrameLayout ptrFrameLayout) {
        // The pull-to-refresh layout is handed to the presenter together with the refresh request.
        presenter.loadRefreshData(ptrFrameLayout);
    }

    @Override
    protected void retryLoad() {
        // The container shows its loading state before the new request starts.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void loadData() {
        presenter = new SubjectPresenter(this, getActivity());
        presenter.onStart();
    }

    @Override
    protected View createContentView() {
        // The list is wrapped in the pull-to-refresh layout, which becomes the content view.
        // setupDefaultPtr applies the base class's shared refresh settings.
        MPtrClassicFrameLayout ptrFrameLayout = new MPtrClassicFrameLayout(getActivity());
        setupDefaultPtr(ptrFrameLayout);
        mListView = new SubjectListView(getContext());
        mListView.setOnLoadMoreDataListener(this);
        mListView.setDividerHeight(0);
        ptrFrameLayout.setContentView(mListView);
        return ptrFrameLayout;
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        presenter.loadMoreData(loadMoreHolder);
    }

    @Override
    public void loadDataComplete(List<PartEntity> data) {
        // The first load uses setData, while refresh and load-more both go through updateData.
        mListView.setData(data);
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void refreshDataComplete(List<PartEntity> data) {
        mListView.updateData(data);
    }

    @Override
    public void refreshDataFail(String msg) {

    }

    @Override
    public void loadMoreDataComplete(List<PartEntity> data) {
        mListView.updateData(data);
    }

    @Override
    public void loadMoreDataFail(String msg) {

    }
}
