/*
 * Pages a list of activities of one type for a view, 20 per request, through
 * GetActivitiesListData. A first load, a pull-to-refresh and a load-more all go through the base
 * requestLoad into executeLoad. executeLoad sends one request with the current offset and routes
 * its response by whether a refresh header or a load-more holder was stored. activityInfos is the
 * list on show: a first load sets it, a non-empty refresh replaces it and a load-more appends to
 * it.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IActivitiesView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetActivitiesListData;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ActivityChildPresenter extends BaseLoadDataPresenter {


    private IActivitiesView activitiesView;
    /**
     * Category passed unchanged as the first request parameter; the constructor always overwrites
     * the default 0.
     */
    private int type = 0;

    public ActivityChildPresenter(Context context, IActivitiesView activitiesView, int type) {
        super(context, new GetActivitiesListData());
        this.context = context;
        this.activitiesView = activitiesView;
        this.type = type;
    }

    /*加载最新数据*/
    public void loadLatestActiviesData(PtrFrameLayout ptrFrameLayout) {
        // Resetting the offset makes the refresh ask for the first page. If a request is already
        // in flight, requestLoad returns without sending, and the next executeLoad takes the
        // stored frame instead.
        start = 0;
        this.ptrFrameLayout = ptrFrameLayout;
        requestLoad();
    }

    private List<ActivityEntity> activityInfos;
    PtrFrameLayout ptrFrameLayout;
    LoadMoreHolder holder;
    /**
     * Offset for the next request; each response adds its list_count to it.
     */
    int start;
    /**
     * list_count of the latest response, read by loadMoreActiviesData to tell whether a full page
     * came back.
     */
    int totalCount;

    /*加载更多数据*/
    public void loadMoreActiviesData(LoadMoreHolder holder) {
        this.holder = holder;
        // A last response shorter than the page size of 20 means nothing more to load, so the
        // holder is set to state 2 and no request is sent. For example, list_count 12 stops here
        // and 20 goes on; before any response totalCount is 0, so load-more only marks the holder.
        if (20 > totalCount) {
            holder.setData(2);
        } else {
            requestLoad();
        }
    }

    /*加载数据*/
    @Override
    protected void executeLoad() {
        super.executeLoad();
        // The route is chosen by which field is set, and refresh wins over load-more. Both fields
        // are taken for this request and cleared, so a later response follows its own request.
        final PtrFrameLayout ptrFrameLayout = this.ptrFrameLayout;
        final LoadMoreHolder holder = this.holder;
        this.ptrFrameLayout = null;
        this.holder = null;
        useCase.execute(new BaseLoadDataPresenter.DefaultDisposableObserver<DataEntity<ActivityEntity>>() {

            @Override
            public void onNext(DataEntity<ActivityEntity> entityDataEntity) {

                // Paging is updated before routing: with start 0 and list_count 20, the next
                // request asks from offset 20.
                totalCount = entityDataEntity.getList_count();
                start = start + totalCount;
                if (ptrFrameLayout != null) {//加载最新数据
                    loadLatestActivitiesDataComplete(entityDataEntity, ptrFrameLayout);
                } else if (holder != null) {//加载更多
                    loadMoreActivitiesDataComplete(entityDataEntity, holder);
                } else {

                    loadActivitiesDataComplete(entityDataEntity);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (ptrFrameLayout != null) {//加载最新数据
                    loadLatestActivitiesDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), ptrFrameLayout);
                } else if (holder != null) {//加载更多
                    loadMoreActivitiesDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), holder);
                } else {
                    loadActivitiesDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }
        }, GetActivitiesListData.Params.params(type, start, 20));
    }


    /*加载数据成功*/
    final void loadActivitiesDataComplete(DataEntity<ActivityEntity> data) {
        activityInfos = data.getList();
        activitiesView.showPageByState(PageContainer.PageState.SUCCESS);
        activitiesView.loadDataComplete(activityInfos);
    }

    /*加载数据失败*/
    final void loadActivitiesDataFail(String message) {
        activitiesView.showPageByState(PageContainer.PageState.ERROR);
        activitiesView.loadDataFail(message);
    }

    /*加载更多数据成功*/
    final void loadMoreActivitiesDataComplete(DataEntity<ActivityEntity> data, LoadMoreHolder holder) {
        List<ActivityEntity> users = data.getList();
        // An empty or missing page leaves the list as it is; the view still gets the whole list
        // back.
        if (users != null && users.size() > 0) {
            activityInfos.addAll(users);
        }
        activitiesView.loadMoreActivitiesDataComplete(activityInfos);
    }

    final void loadMoreActivitiesDataFail(String message, LoadMoreHolder holder) {

        activitiesView.loadMoreActivitiesDataFail(message);
        holder.setData(0);

    }

    final void loadLatestActivitiesDataComplete(DataEntity<ActivityEntity> data, PtrFrameLayout frameLayout) {
        List<ActivityEntity> competitionRings = data.getList();
        // An empty or missing refresh keeps the old list, which the view receives again.
        if (competitionRings != null && competitionRings.size() > 0) {
            activityInfos = competitionRings;
        }
        activitiesView.loadLatestActivitiesDataComplete(activityInfos);

        if (frameLayout != null && frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
        }
    }

    final void loadLatestActivitiesDataFail(String message, PtrFrameLayout frameLayout) {

        activitiesView.loadLatestActivitiesDataFail(message);
        if (frameLayout != null && frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
        }
    }
}
