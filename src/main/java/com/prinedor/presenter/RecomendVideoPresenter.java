/*
 * Loads the video page's part list and switches the page between success and error states,
 * forwarding the data or the error message to IRecommendView.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.iview.IRecommendView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetVideoPartListData;

/**
 * 视频界面
 */

public class RecomendVideoPresenter extends BaseLoadDataPresenter{

    private IRecommendView iRecommendView;

    public RecomendVideoPresenter(Context context, IRecommendView iRecommendView) {
        super(context,new GetVideoPartListData());
        this.iRecommendView = iRecommendView;
    }


    @Override
    protected void executeLoad() {
        // super.executeLoad runs before the request, and the use case is given null parameters.
        super.executeLoad();
        useCase.execute(new DefaultDisposableObserver<DataEntity<PartEntity>>() {
            @Override
            public void onNext(DataEntity<PartEntity> partEntityDataEntity) {
                loadDataComplete(partEntityDataEntity);
            }

            @Override
            public void onError(Throwable e) {
                // The default error handling runs first, then the page shows ERROR with the raw
                // exception message, which may be null.
                super.onError(e);
                loadDataFail(e.getMessage());
            }
        },null);
    }

    /**
     * In both outcomes the page state is set before the view receives the message or data.
     */
    final void loadDataFail(String msg){
        iRecommendView.showPageByState(PageContainer.PageState.ERROR);
        iRecommendView.loadDataFail(msg);
    }

    final void loadDataComplete(DataEntity<PartEntity> recommendPage) {
        iRecommendView.showPageByState(PageContainer.PageState.SUCCESS);
        iRecommendView.loadDataComplete(recommendPage);
    }
}
