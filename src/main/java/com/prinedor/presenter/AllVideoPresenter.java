package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.iview.IVideoListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetVideoListData;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Pages a video list for a view through GetVideoListData, sending the count of items already
 * received as the offset of each request. loadData and loadMoreData share one path: the first
 * non-empty response replaces the list and later ones append to it. The requesting flag keeps one
 * request in flight at a time.
 */
public class AllVideoPresenter extends BaseLoadDataPresenter {


    private IVideoListView iVideoView;
    private List<VideoRingEntity> list;
    /**
     * Sum of list sizes received so far; it is sent as the offset and tells the first page from
     * later ones.
     */
    int loadedCount;
    int lastPageCount;
    private boolean requesting;

    public AllVideoPresenter(Context context, IVideoListView iVideoView) {
        super(context, new GetVideoListData());
        this.iVideoView = iVideoView;
    }

    public void loadData(String video_type, String need_jump) {
        // executeLoad is not overridden, so this only marks loading. The request below is sent
        // whatever that flag says, so requesting keeps a second request from starting meanwhile.
        if (requesting) {
            return;
        }
        requesting = true;
        requestLoad();
        useCase.execute(new DisposableObserver<DataEntity<VideoRingEntity>>() {

            @Override
            public void onNext(DataEntity<VideoRingEntity> indexPageDataEntity) {
                // Example: a first page of 15 items sets the list and loadedCount to 15; a next
                // page of 8 is appended and reported with 3, as 8 is not above 10.
                lastPageCount = indexPageDataEntity.getList().size();

                iVideoView.showPageByState(PageContainer.PageState.SUCCESS);
                if (loadedCount > 0) {
                    list.addAll(indexPageDataEntity.getList());
                    iVideoView.loadMoreDataCompile(list, lastPageCount > 10 ? 2 : 3);

                } else if (lastPageCount != 0) {
                    list = indexPageDataEntity.getList();
                    iVideoView.loadDataCompile(list);
                }

                loadedCount = loadedCount + lastPageCount;


            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
                // Only a first page that fails turns the page to the error state.
                if (loadedCount == 0) {
                    iVideoView.showPageByState(PageContainer.PageState.ERROR);
                }
                iVideoView.LoadDataError(e.getMessage());
            }

            @Override
            public void onComplete() {
                requesting = false;
            }
        }, GetVideoListData.params(video_type, need_jump, loadedCount));
    }

    public void loadMoreData(String video_type, String need_jump) {
        loadData(video_type, need_jump);

    }

}
