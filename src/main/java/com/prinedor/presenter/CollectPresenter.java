/*
 * Loads the user's liked items of one kind through GetUserLikeRingData, with collectType giving
 * the kind, and hands the response to the view as a plain Object. loadData sends the request
 * itself rather than through executeLoad. Success and failure each set the page state before
 * passing on the data or the message.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.iview.ICollectView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetUserLikeRingData;

import io.reactivex.observers.DisposableObserver;

public class CollectPresenter extends BaseLoadDataPresenter {

    /**
     * The three values for collectType, which is passed as the second request parameter.
     */
    public static final int COLLECT_SUB = 0;
    public static final int COLLECT_RING = 1;
    public static final int COLLECT_VIDEO = 2;

    int collectType = 0;
    private ICollectView collectView;

    public CollectPresenter(Context context, ICollectView collectView, int collectType) {
        super(context, new GetUserLikeRingData());
        this.collectType = collectType;
        this.collectView = collectView;
    }

    @Override
    public void loadData() {
        // requestLoad only marks loading here because executeLoad does nothing. The request below
        // is sent on every call.
        super.loadData();
        useCase.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                collectView.showPageByState(PageContainer.PageState.SUCCESS);
                collectView.loadDataComplete(o);
            }

            @Override
            public void onError(Throwable e) {
                collectView.showPageByState(PageContainer.PageState.ERROR);
                collectView.loadDataFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, GetUserLikeRingData.Params.params("", collectType));
    }


    /**
     * The three ...Compile methods do the same thing: show success and pass the data to the view.
     */
    public void loadRingDataCompile(Object data) {
        collectView.showPageByState(PageContainer.PageState.SUCCESS);
        collectView.loadDataComplete(data);
    }

    public void LoadSubDataCompile(Object data) {
        collectView.showPageByState(PageContainer.PageState.SUCCESS);
        collectView.loadDataComplete(data);
    }

    public void LoadVideoDataCompile(Object data) {
        collectView.showPageByState(PageContainer.PageState.SUCCESS);
        collectView.loadDataComplete(data);
    }
}
