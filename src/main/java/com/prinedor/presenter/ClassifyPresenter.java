/*
 * Loads one classification page through GetClassifyPageData, sending null parameters. A first load
 * and a pull-to-refresh share executeLoad. The response goes to the refresh callbacks when frame
 * is set and to the page callbacks otherwise, and only the page callbacks change the page state.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.iview.IClassifyView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetClassifyPageData;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ClassifyPresenter extends BaseLoadDataPresenter{

    private IClassifyView classifyView;

    public ClassifyPresenter(Context context, IClassifyView classifyView) {
        super(context,new GetClassifyPageData());
        this.classifyView=classifyView;
    }

    @Override
    protected void executeLoad() {
        super.executeLoad();
        useCase.execute(new DefaultDisposableObserver<ClassifyPage>() {

            @Override
            public void onNext(ClassifyPage classifyInfo) {
                // Routing depends only on whether frame is set when the response arrives.
                if (frame != null) {
                    loadLatestDataComplete(classifyInfo, frame);
                } else {

                    loadDataComplete(classifyInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError logs the error and clears loading before the view is told.
                super.onError(e);
                if (frame != null) {
                    loadLatestDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), frame);
                } else {
                    loadDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }
        }, null);
    }
    /**
     * Header of the latest refresh, set by loadLatestData before the request.
     */
    PtrFrameLayout frame;
    public void loadLatestData(PtrFrameLayout f) {
        frame = f;
        // If a load is in flight this sends nothing, but frame stays set.
        requestLoad();


    }
    final void loadDataComplete(ClassifyPage classifyPage) {
        classifyView.showPageByState(PageContainer.PageState.SUCCESS);
        classifyView.loadDataComplete(classifyPage);
    }

    final void loadDataFail(String message) {
        classifyView.showPageByState(PageContainer.PageState.ERROR);
        classifyView.loadDataFail(message);
    }
    final void loadLatestDataComplete(ClassifyPage data, PtrFrameLayout f) {
        classifyView.loadLatestDataComplete(data);

        // f is non-null here, as both callers check frame first; the header is closed only while
        // it is still refreshing.
        if (f.isRefreshing()) {
            f.refreshComplete();
        }
    }

    final void loadLatestDataFail(String message, PtrFrameLayout f) {
        classifyView.loadLatestDataFail(message);
        if (f.isRefreshing()) {
            f.refreshComplete();
        }
    }
}
