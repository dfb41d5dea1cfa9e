/*
 * Base for presenters that show a paged list with a first load, pull-to-refresh and load-more.
 * Each entry point calls startLoad, which marks loading, and the subclass then sends its request
 * with a CustomDisposableObserver holding that call's holder or header. The observer clears
 * loading and routes the response: holder first, then header, else a first load. pageCount keeps
 * the last response's list_count, loadedCount their sum (reset on refresh), and dataList the list
 * on show, which load-more extends in place.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public abstract class BaseLoadRefreshAndMoreDataPresenter<T extends DataEntity<?>> implements BasePresenter {


    protected Context context;
    protected boolean loading;
    protected UseCase useCase;
    protected int pageCount, loadedCount;
    protected IBaseLoadRefreshAndMoreDataView view;
    protected List<?> dataList;

    public BaseLoadRefreshAndMoreDataPresenter(IBaseLoadRefreshAndMoreDataView view, Context context) {
        this.view = view;
        this.context = context;
        // createUseCase runs before the subclass constructor body, so an override must not rely on
        // subclass fields.
        this.useCase = createUseCase();
    }

    @Override
    public void onStart() {
        loadData();
    }

    /**
     * A load asked for while another is in flight is dropped here, as subclasses send their
     * request after super.startLoad; a dropped refresh closes its header.
     */
    public void loadData() {
        if (!loading) startLoad(null, null);
    }

    public void loadRefreshData(PtrFrameLayout layout) {
        if (!loading) startLoad(null, layout);
        else layout.refreshComplete();
    }

    public void loadMoreData(LoadMoreHolder holder) {
        // A pageCount below the page size of 20 means the last page was short, so the holder is
        // set to state 2 and no request is sent; pageCount is 0 before any response. Example:
        // list_count 20 loads more, 7 stops.
        if (20 > pageCount) {
            holder.setData(2);
        } else if (!loading) {
            startLoad(holder, null);
        }
    }


    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout layout) {
        // Returning here only leaves this method; the entry points above keep the subclass from
        // sending a second request.
        if (loading) return;
        // A refresh resets the running total; onNext sets pageCount.
        if (null != layout) loadedCount = 0;
        loading = true;

    }


    private void loadDataSuccess(T data) {

        dataList = data.getList();

        // A missing list shows the error page; an empty one is still a success handed to the view.
        if (null == dataList) {
            view.showPageByState(PageContainer.PageState.ERROR);
        } else {
            if (dataList.size() == 0) {
                view.showPageByState(PageContainer.PageState.SUCCESS);
                view.loadDataComplete(dataList);
            } else {
                view.showPageByState(PageContainer.PageState.SUCCESS);
                view.loadDataComplete(dataList);
            }
        }
    }

    private void loadRefreshDataSuccess(T data, PtrFrameLayout frameLayout) {
        List<?> ringListEntities = data.getList();
        // A missing or empty refresh shows the error page, and dataList keeps the earlier list.
        if (null == ringListEntities) {
            loadDataFail("数据获取失败");
        } else {
            if (ringListEntities.size() == 0) {
                loadDataFail("数据获取为空");
            } else {
                dataList = ringListEntities;
                view.refreshDataComplete(dataList);
            }
        }
        if (null != frameLayout && frameLayout.isRefreshing())
            frameLayout.refreshComplete();

    }

    private void loadMoreDataSuccess(T data, LoadMoreHolder holder) {
        // A raw List, so it can be passed to addAll on the wildcard-typed dataList; the list from
        // the earlier response is grown in place.
        List users = data.getList();
        if (null != users && users.size() > 0) {
            dataList.addAll(users);
            view.loadMoreDataComplete(dataList);
        } else {
            // An empty or missing page marks the holder with state 2 and leaves dataList
            // unchanged.
            holder.setData(2);
        }
    }

    private void loadDataFail(String message) {
        view.showPageByState(PageContainer.PageState.ERROR);
        view.loadDataFail(message);
    }

    private void loadRefreshDataFail(String message, PtrFrameLayout layout) {
        view.refreshDataFail(message);

        if (null != layout && layout.isRefreshing())
            layout.refreshComplete();
    }


    private void loadMoreDataFail(LoadMoreHolder holder, String message) {
        holder.setData(0);
        view.loadMoreDataFail(message);
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onDestroy() {
        useCase.dispose();
    }


    protected abstract UseCase createUseCase();

    class CustomDisposableObserver extends DisposableObserver<T> {
        LoadMoreHolder holder;
        PtrFrameLayout layout;

        public CustomDisposableObserver(LoadMoreHolder holder, PtrFrameLayout layout) {
            this.holder = holder;
            this.layout = layout;
        }

        @Override
        public void onNext(T data) {
            // Cleared before routing, so a view callback may start the next load.
            loading = false;
            pageCount = data.getList_count();
            loadedCount = loadedCount + pageCount;
            if (null != holder) {
                loadMoreDataSuccess(data, holder);
            } else if (null != layout) {
                loadRefreshDataSuccess(data, layout);
            } else {
                loadDataSuccess(data);
            }

        }

        @Override
        public void onError(Throwable e) {
            loading = false;

            if (null != holder) {
                loadMoreDataFail(holder, e.getMessage());
            } else if (null != layout) {
                loadRefreshDataFail(e.getMessage(), layout);
            } else {
                loadDataFail(e.getMessage());
            }

        }

        @Override
        public void onComplete() {
            loading = false;
        }
    }
}
