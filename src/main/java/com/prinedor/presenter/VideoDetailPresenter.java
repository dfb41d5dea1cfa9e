/*
 * Fetches one video's detail and switches the page between success and error states, passing the
 * entity or the error message on to IVideoDetailView.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.iview.IVideoDetailView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetReRingVideoData;

/**
 * Loads one video's detail by vid, ringId and extra. The use case is run directly from
 * loadData(String, String, String) instead of through executeLoad.
 */
public class VideoDetailPresenter extends BaseLoadDataPresenter {

    private IVideoDetailView iVideoDetailView;

    public VideoDetailPresenter(Context context, IVideoDetailView iVideoDetailView) {
        super(context, new GetReRingVideoData());
        this.iVideoDetailView = iVideoDetailView;
    }

    /**
     * Each call runs the same use case built in the constructor again, and results are routed to
     * loadDataCompile or loadDataError.
     */
    public void loadData(String vid,String ringId,String extra){
        useCase.execute(new DefaultDisposableObserver<VideoDetailEntity>() {
            @Override
            public void onNext(VideoDetailEntity value) {
                loadDataCompile(value);
            }

            @Override
            public void onError(Throwable e) {
                // Default error handling runs first, then the raw exception message, which may be
                // null, is shown.
                super.onError(e);
                loadDataError(e.getMessage());
            }
        },GetReRingVideoData.Params.params(vid,ringId,extra));
    }

    /**
     * The page state is switched to SUCCESS before the view receives the entity.
     */
    public void loadDataCompile(VideoDetailEntity videoDetailEntity){
        iVideoDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        iVideoDetailView.loadDataCompile(videoDetailEntity);
    }

    /**
     * The page shows ERROR before the view's LoadDataError receives the message.
     */
    public void loadDataError(String msg){
        iVideoDetailView.showPageByState(PageContainer.PageState.ERROR);
        iVideoDetailView.LoadDataError(msg);
    }
}
