/*
 * Backs the search screen. On start it fetches hot recommended keywords and shows the saved search
 * history. It also runs paged ring searches, where the first page replaces the list and later
 * pages are appended. The useCase field is replaced by a new use case for each hot-data fetch and
 * each search. start is the offset sent with each request and grows by each page's list count,
 * while totalCount marks where load-more stops.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.db.SearchHistoryDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.player.PlayerManager;
import com.prinedor.usecase.GetRecommendData;
import com.prinedor.usecase.SearchRingListData;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter  extends BaseLoadDataPresenter {

    ISearchView  mISearchView;
    SearchHistoryDao mSearchHistoryDao;
    /**
     * Offset for the next page; reset to 0 by the public doSearch and increased by the list_count
     * of each result.
     */
    int  start;
    /**
     * total_count and list_count of the latest result; totalCount is the bound that loadMoreData
     * checks start against.
     */
    int totalCount,listCount;
    /**
     * Rows shown so far; replaced by a first page and extended in place by later pages.
     */
    private List<RingEntity> ringEntities;
    private Context context;

    public SearchPresenter(Context context,ISearchView iSearchView) {
        super(context);
        this.context = context;
        this.mISearchView = iSearchView;
        mSearchHistoryDao = new SearchHistoryDao(context);
    }


    @Override
    public void onStart() {
        getHotData();
        getHistoryData();
    }

    private void getHotData() {
        // A new GetRecommendData replaces the current useCase and is run with SEARCH_HOT_RECOMMEND
        // as its parameter; the view receives the full entity list.
        useCase = new GetRecommendData();
        useCase.execute(new DefaultDisposableObserver<DataEntity<RecommendEntity>>() {
            @Override
            public void onNext(DataEntity<RecommendEntity> recommendEntityDataEntity) {
                List<RecommendEntity> recommendEntities = recommendEntityDataEntity.getList();
                List<String> datas = new ArrayList<String>();
                for (RecommendEntity data:recommendEntities
                ) {
                    datas.add(data.getName());
                }
                mISearchView.loadDataComplete(recommendEntities);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mISearchView.loadDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
            }
        },GetRecommendData.SEARCH_HOT_RECOMMEND);
    }

    /**
     * 获取搜索历史
     */
    public void getHistoryData(){
        // If the DAO is null it is recreated from the stored context, then the result of
        // getAll("keyword") is shown.
        if (mSearchHistoryDao == null){
            mSearchHistoryDao = new SearchHistoryDao(context);
        }

        mISearchView.showHistoryData(mSearchHistoryDao.getAll("keyword"));
    }

    /**
     * Starts a fresh search, so the offset is reset before the request is built.
     */
    public void doSearch(String keyword){
        start = 0;
        doSearch(keyword,null);
    }

    /**
     * 执行搜索，loadMoreHolder 为空时为首次搜索
     */
   private void doSearch(final String keyword,final LoadMoreHolder loadMoreHolder){
        // Only a first search hides the soft keyboard.
        if(loadMoreHolder == null){
            UIUtils.hideSoftInput(context);
        }
        // requestLoad runs before the request; loadMoreData returns early while the inherited
        // loading flag is set.
        requestLoad();
        useCase = new SearchRingListData();
        mISearchView.showLoading();
        useCase.execute(new DefaultDisposableObserver<DataEntity<RingEntity>>(){
            @Override
            public void onNext(DataEntity<RingEntity> ringEntityDataEntity) {
                // Worked example: with total_count 45 and pages of 20, start goes 20, 40, then 45,
                // after which loadMoreData makes no further request.
                totalCount = ringEntityDataEntity.getTotal_count();
                listCount  = ringEntityDataEntity.getList_count();
                start += listCount;
                if(loadMoreHolder != null){
                    searchMoreDataComplete(ringEntityDataEntity,loadMoreHolder);
                }else {
                    searchDataComplete(ringEntityDataEntity);
                    mSearchHistoryDao.insert(keyword);
                    getHistoryData();
                }
                mISearchView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(loadMoreHolder != null){
                    searchMoreDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(),loadMoreHolder);
                }else {
                    searchDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                    // A failed first search still stores the keyword and refreshes the shown
                    // history.
                    mSearchHistoryDao.insert(keyword);
                    getHistoryData();
                }
                mISearchView.hideLoading();
            }
        },SearchRingListData.Params.params(keyword,start));
    }

    final void searchDataComplete(DataEntity<RingEntity> ringEntityDataEntity){
        ringEntities = ringEntityDataEntity.getList();
        mISearchView.loadSearchDataComplete(ringEntities);
    }

    final void searchDataFail(String message){
        mISearchView.loadSearchDataFail(message);
    }

    final void searchMoreDataComplete(DataEntity<RingEntity> entity,LoadMoreHolder loadMoreHolder){
        List<RingEntity> _datas = entity.getList();
        // A null page list leaves the rows unchanged, but the view is still given the whole list.
        if (_datas != null){
            ringEntities.addAll(_datas);
        }
        mISearchView.loadMoreSearchDataComplete(ringEntities);
    }

    final void searchMoreDataFail(String message,LoadMoreHolder loadMoreHolder){
        mISearchView.loadMoreSearchDataFail(message);
        // A failed page sets the holder to 0, while loadMoreData sets it to 2 once no pages
        // remain.
        loadMoreHolder.setData(Integer.valueOf(0));
    }

    public void loadMoreData(final LoadMoreHolder loadMoreHolder,final String keyword) {
        if(loading){
            return;
        }
        // Before any search, start and totalCount are both 0, so this branch sets 2 without making
        // a request; likewise start 45 with totalCount 45 stops paging.
        if(start >= totalCount){
            loadMoreHolder.setData(Integer.valueOf(2));
        }else{
            doSearch(keyword,loadMoreHolder);
        }
    }

    /**
     * Empties the row list in place and stops playback; start and totalCount are not reset here.
     */
    public void doClear() {
        if(ringEntities != null) {
            ringEntities.clear();
        }
        PlayerManager.getInstance().stop();
    }

    /**
     * Position -1 removes every history entry, and any other position removes only key; the shown
     * history is reloaded afterwards.
     */
    public void deleteHistory(int position,String key){
        if (position == -1){
            mSearchHistoryDao.remove();
        }else{
            mSearchHistoryDao.remove(key);
        }
        getHistoryData();
    }
}
