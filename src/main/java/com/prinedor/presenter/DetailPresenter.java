/*
 * Loads the data behind the detail screen (a constellation entry, rank, subject and classify ring
 * lists, and user comments) through use cases and passes results or error messages to an
 * IDetailView. The list flows share one pattern: a public entry chooses first load,
 * pull-to-refresh or load-more, a loader runs the use case, and its observer routes onNext and
 * onError to a matching completion method by which of the PtrFrameLayout or LoadMoreHolder
 * arguments is non-null. All list flows share the start offset, the last page size in resultCount
 * and the accumulated ringEntities, so load-more calls only make sense after a first load.
 */
package com.prinedor.presenter;

import android.content.Context;
import android.os.Handler;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.event.RxBus;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetConstellationContentData;
import com.prinedor.usecase.GetRingListData;
import com.prinedor.usecase.GetUserComment;
import com.prinedor.usecase.SearchRingListData;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 更多点击详情界面数据获取逻辑处理者
 */
public class DetailPresenter extends BaseLoadDataPresenter {
    private int islike;
    IDetailView iDetailView;
    /**
     * Rows shown so far: first and refresh loads replace it with the page list, and load-more
     * appends to it, so it must be non-null before any append.
     */
    private List<RingEntity> ringEntities;
    private List<CommentEntity> commentList;
    /**
     * Offset for the next comment request; each comment page adds its size, and nothing in this
     * class resets it.
     */
    private int commentStar = 0;
    /**
     * Item count of the latest list page, set in every list onNext; load-more entries compare it
     * with the page size to decide whether another page can exist. It starts at 0, so a load-more
     * before any page has arrived sends no request.
     */
    int resultCount;
    /**
     * Paging offset sent with each list request; each successful page adds its item count, e.g. 0,
     * then 20, then 40 after two full rank pages. Only the refresh entries set it back to 0.
     */
    int start;
    private Handler handler;

    public DetailPresenter(Context context, IDetailView iDetailView) {
        super(context);
        this.iDetailView = iDetailView;
    }

    /**
     * 获取首页-星座运势列表数据
     *
     * @param ci 星座名称
     */
    public void loadConstellationData(String ci) {
        // Each loader replaces the shared useCase field with a new use case before executing it.
        useCase = new GetConstellationContentData();
        requestLoad();
        useCase.execute(new DefaultDisposableObserver<ConstellationContentDataEntity>() {
            @Override
            public void onNext(ConstellationContentDataEntity entity) {
                iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
                iDetailView.loadConstellationDataComplete(entity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iDetailView.showPageByState(PageContainer.PageState.ERROR);
                iDetailView.loadConstellationDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
            }
        }, ci);

    }


    /**
     * First load of a rank list; it does not reset start, so it requests from whatever offset
     * earlier loads left.
     */
    public void loadRankData(String rankId) {
        loadRankData(rankId, null, null);
    }

    public void loadMoreRankData(String rankId, LoadMoreHolder loadMoreHolder) {
        // 上一页不足一页，说明已全部加载
        if (resultCount < 20) {
            // Holder state 2 is set without a request; e.g. a last page of 15 items stops here
            // because 15 < 20.
            loadMoreHolder.setData(2);
        } else {
            loadRankData(rankId, null, loadMoreHolder);
        }
    }

    public void loadLatestRankData(String rankId, PtrFrameLayout mPtrLayout) {
        // Refresh restarts paging from the first item before loading.
        start = 0;
        loadRankData(rankId, mPtrLayout, null);
    }

    /**
     * A non-null refresh layout wins over a holder, and with neither the result is handled as a
     * first load. The page size of 20 here matches the threshold in loadMoreRankData.
     */
    private void loadRankData(String rankId, PtrFrameLayout mPtrLayout, LoadMoreHolder loadMoreHolder) {
        useCase = new GetRingListData();
        requestLoad();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(RingListDataEntity entity) {
                resultCount = entity.getList_count();
                // start is advanced before dispatch, so the next request continues after these
                // items.
                start = start + resultCount;
                if (mPtrLayout != null) {
                    loadLatestRankDataComplete(entity, mPtrLayout);
                } else if (loadMoreHolder != null) {
                    loadMoreRankDataComplete(entity, loadMoreHolder);
                } else {
                    loadRankDataComplete(entity);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mPtrLayout != null) {
                    loadLatestRankDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), mPtrLayout);
                } else if (loadMoreHolder != null) {
                    loadMoreRankDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), loadMoreHolder);
                } else {
                    loadRankDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }
        }, GetRingListData.Params.params(rankId, start, 20));
    }


    /**
     * First-load completion replaces the accumulated list with this page and shows the success
     * page.
     */
    final void loadRankDataComplete(RingListDataEntity ringData) {
        this.ringEntities = ringData.getList();
        iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        iDetailView.loadRankDataComplete(ringData);
    }

    final void loadRankDataFail(String errorMsg) {
        iDetailView.showPageByState(PageContainer.PageState.ERROR);
        iDetailView.loadRankDataFail(errorMsg);
    }

    /**
     * Appends the page (skipped when its list is null) and hands the whole accumulated list to the
     * view; ringEntities must already be set by a first or refresh load.
     */
    final void loadMoreRankDataComplete(DataEntity<RingEntity> resultData, LoadMoreHolder loadMoreHolder) {
        List<RingEntity> ringList = resultData.getList();
        if (ringList != null) {
            this.ringEntities.addAll(ringList);
        }
        iDetailView.loadMoreRankDataComplete(ringEntities);

    }

    final void loadMoreRankDataFail(String errorMsg, LoadMoreHolder loadMoreHolder) {
        iDetailView.loadMoreRankDataFail(errorMsg);
        loadMoreHolder.setData(0);
    }

    final void loadLatestRankDataComplete(RingListDataEntity resultData, PtrFrameLayout mPtrLayout) {
        this.ringEntities = resultData.getList();
        iDetailView.loadRefreshRankDataComplete(resultData);
        // refreshComplete is called only while the layout is still refreshing.
        if (mPtrLayout != null && mPtrLayout.isRefreshing()) {
            mPtrLayout.refreshComplete();
        }
    }

    final void loadLatestRankDataFail(String errorMsg, PtrFrameLayout mPtrLayout) {
        iDetailView.loadRefreshRankDataFail(errorMsg);
        if (mPtrLayout != null && mPtrLayout.isRefreshing()) {
            mPtrLayout.refreshComplete();
        }
    }


    /**
     * First subject load without a holder; with isNew true the result still goes through the
     * append path.
     */
    public void loadSubjectData(String albumId, boolean isNew) {
        loadSubjectData(albumId, null, isNew);
    }

    public void loadMoreSubjectData(String albumId, LoadMoreHolder loadMoreHolder, boolean isNew) {
        // Loads when there is no holder or the last page was full (10 items); otherwise holder
        // state 2 is set, e.g. after a page of 7.
        if (loadMoreHolder == null || resultCount >= 10) {
            loadSubjectData(albumId, loadMoreHolder, isNew);
        } else {
            loadMoreHolder.setData(2);
        }
    }


    /**
     * Subject pages hold 10 items. A non-null holder or isNew routes the result to the append
     * path, which needs ringEntities set by an earlier first load; otherwise it is a first load.
     * Every successful page, on either path, is also sent on RxBus.
     */
    public void loadSubjectData(String albumId, LoadMoreHolder loadMoreHolder, boolean isNew) {
        useCase = new GetRingListData();
        requestLoad();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(RingListDataEntity entity) {
                resultCount = entity.getList_count();
                start += resultCount;
                int total_count = entity.getTotal_count();
                if (loadMoreHolder != null || isNew) {
                    loadMoreSubjectDataComplete(entity);
                } else {
                    // The view is told more pages exist only when the total exceeds one page: a
                    // total of 25 gives true, a total of 8 gives false.
                    if (total_count > 10) {
                        loadSubjectDataComplete(entity, true);
                    } else {
                        loadSubjectDataComplete(entity, false);
                    }
                }
                //发送铃声列表数据
                RxBus.getInstance().send(entity);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadMoreHolder != null || isNew) {
                    // The holder may be null here when isNew is true; loadMoreSubjectDataFail
                    // checks for that.
                    loadMoreSubjectDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), loadMoreHolder);
                } else {
                    loadSubjectDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }
        }, GetRingListData.Params.params(albumId, start, 10));
    }


    final void loadSubjectDataFail(String errorMsg) {
        iDetailView.showPageByState(PageContainer.PageState.ERROR);
        iDetailView.loadSubjectDataFail(errorMsg);
    }

    final void loadMoreSubjectDataFail(String errorMsg, LoadMoreHolder loadMoreHolder) {
        iDetailView.loadMoreSubjectDataFail(errorMsg);
        if (loadMoreHolder != null) {
            loadMoreHolder.setData(0);
        }
    }

    final void loadSubjectDataComplete(RingListDataEntity resultData, boolean isLoadMore) {
        this.ringEntities = resultData.getList();
        iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        iDetailView.loadSubjectDataComplete(resultData, isLoadMore);

    }

    /**
     * Appends without a null check on the page list. Reports no further pages only when the
     * accumulated size equals the total and the page held at most 10 items: with a total of 25 and
     * pages of 10, 10 and 5, sizes 10 and 20 report true and 25 reports false.
     */
    final void loadMoreSubjectDataComplete(DataEntity<RingEntity> resultData) {
        List<RingEntity> ringList = resultData.getList();
        this.ringEntities.addAll(ringList);
        if (ringEntities.size() == resultData.getTotal_count() && ringList.size() <= 10) {
            iDetailView.loadMoreSubjectDataComplete(ringEntities, false);
        } else {
            iDetailView.loadMoreSubjectDataComplete(ringEntities, true);
        }

    }

    /**
     * Column 4 loads by part id, column 5 searches by the entry's name; any other column does
     * nothing.
     */
    public void loadClassifyData(PartEntity partData, int column) {
        if (column == 4) {
            loadPartClassifyData(partData.getPid(), null, null);
        } else if (column == 5) {
            loadTagClassifyData(partData.getName(), null, null);
        }
    }

    public void loadLatestClassifyData(PartEntity partData, PtrFrameLayout mRefrenshLayout, int column) {
        start = 0;
        if (column == 4) {
            loadPartClassifyData(partData.getPid(), mRefrenshLayout, null);
        } else if (column == 5) {
            loadTagClassifyData(partData.getName(), mRefrenshLayout, null);
        }
    }

    public void loadMoreClassifyData(PartEntity partData, LoadMoreHolder loadMoreHolder, int column) {

        // The 20-item threshold applies to both column types, though the tag search sends no page
        // size.
        if (resultCount >= 20) {
            if (column == 4) {
                loadPartClassifyData(partData.getPid(), null, loadMoreHolder);
            } else if (column == 5) {
                loadTagClassifyData(partData.getName(), null, loadMoreHolder);
            }
        } else {
            loadMoreHolder.setData(2);
        }
    }

    /**
     * Same routing as the rank loader, with 20-item pages requested by part id.
     */
    private void loadPartClassifyData(String pid, PtrFrameLayout mRefrenshLayout, LoadMoreHolder loadMoreHolder) {
        useCase = new GetRingListData();
        requestLoad();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(RingListDataEntity entity) {
                resultCount = entity.getList_count();
                start += resultCount;
                if (mRefrenshLayout != null) {
                    loadLatestClassifyDataComplete(entity, mRefrenshLayout);
                } else if (loadMoreHolder != null) {
                    loadMoreClassifyDataComplete(entity, loadMoreHolder);
                } else {
                    loadClassifyDataComplete(entity);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mRefrenshLayout != null) {
                    loadLatestClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), mRefrenshLayout);
                } else if (loadMoreHolder != null) {
                    loadMoreClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), loadMoreHolder);
                } else {
                    loadClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }
        }, GetRingListData.Params.params(pid, start, 20));

    }


    final void loadClassifyDataComplete(RingListDataEntity resultData) {
        this.ringEntities = resultData.getList();
        iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        iDetailView.loadClassifyDataComplete(resultData);
    }

    final void loadClassifyDataFail(String errorMsg) {
        iDetailView.showPageByState(PageContainer.PageState.ERROR);
        iDetailView.loadClassifyDataFail(errorMsg);
    }

    final void loadMoreClassifyDataComplete(DataEntity<RingEntity> resultData, LoadMoreHolder loadMoreHolder) {
        List<RingEntity> ringList = resultData.getList();
        if (ringList != null) {
            this.ringEntities.addAll(ringList);
        }
        iDetailView.loadMoreClassifyDataComplete(ringEntities);

    }

    final void loadMoreClassifyDataFail(String errorMsg, LoadMoreHolder loadMoreHolder) {
        iDetailView.loadMoreClassifyDataFail(errorMsg);
        loadMoreHolder.setData(0);
    }

    final void loadLatestClassifyDataComplete(RingListDataEntity resultData, PtrFrameLayout mRefrenshLayout) {
        this.ringEntities = resultData.getList();
        iDetailView.loadRefreshClassifyDataComplete(resultData);
        if (mRefrenshLayout != null && mRefrenshLayout.isRefreshing()) {
            mRefrenshLayout.refreshComplete();
        }
    }

    final void loadLatestClassifyDataFail(String errorMsg, PtrFrameLayout mRefrenshLayout) {
        iDetailView.loadRefreshClassifyDataFail(errorMsg);
        if (mRefrenshLayout != null && mRefrenshLayout.isRefreshing()) {
            mRefrenshLayout.refreshComplete();
        }
    }

    /**
     * Uses the search use case with the entry name and start offset only; results go through the
     * same classify completion methods as part loads.
     */
    private void loadTagClassifyData(String tid, PtrFrameLayout mRefrenshLayout, LoadMoreHolder loadMoreHolder) {
        useCase = new SearchRingListData();
        requestLoad();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(RingListDataEntity entity) {
                resultCount = entity.getList_count();
                start += resultCount;
                if (mRefrenshLayout != null) {
                    loadLatestClassifyDataComplete(entity, mRefrenshLayout);
                } else if (loadMoreHolder != null) {
                    loadMoreClassifyDataComplete(entity, loadMoreHolder);
                } else {
                    loadClassifyDataComplete(entity);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mRefrenshLayout != null) {
                    loadLatestClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), mRefrenshLayout);
                } else if (loadMoreHolder != null) {
                    loadMoreClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), loadMoreHolder);
                } else {
                    loadClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }
        }, SearchRingListData.Params.params(tid, start));
    }

    /**
     * Comment paging uses its own offset, commentStar, and a local use case instead of the shared
     * useCase field. The plain observer ignores errors and completion, so a failure changes no
     * page state. E.g. a pageSize of 10 that returns 10 comments makes the next request start at
     * 10.
     */
    public void loadCommentData(String pid, int pageSize){
        GetUserComment getUserComment = new GetUserComment();
        requestLoad();
        getUserComment.execute(new DisposableObserver<DataEntity<CommentEntity>>() {
            @Override
            public void onNext(DataEntity<CommentEntity> commentEntityDataEntity) {
                commentStar = commentStar + commentEntityDataEntity.getList().size();
                iDetailView.loadCommentDataComplete(commentEntityDataEntity.getList());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, GetUserComment.Params.params(pid,commentStar,pageSize));
    }
}
