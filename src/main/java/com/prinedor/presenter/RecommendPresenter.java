/*
 * Loads the recommend page and serves two kinds of request from one executeLoad. A normal load
 * sets the page state to SUCCESS or ERROR. A pull-to-refresh stops the refresh header and uses the
 * refresh callbacks of IRecommendView. The frameLayout field is the only flag between the two:
 * pullToRefresh sets it before calling loadData, and each result checks it to pick a path.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.RecommendPage;
import com.prinedor.iview.IRecommendView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRecommendPageData;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecommendPresenter extends BaseLoadDataPresenter {

    private IRecommendView iRecommendView;

    public RecommendPresenter(IRecommendView iRecommendView,Context context) {
        super(context,new GetRecommendPageData());
        this.iRecommendView = iRecommendView;
    }

    /**
     * Set by pullToRefresh; while it is non-null, results take the refresh path instead of the
     * page-state path.
     */
    PtrFrameLayout frameLayout;

    public void pullToRefresh(PtrFrameLayout mPtrFrame) {
        this.frameLayout = mPtrFrame;
        loadData();
    }

    final void loadRefreshDataComplete(RecommendPage recommendPage){
        // refreshComplete is called only if the layout still reports refreshing, and only then is
        // the field reset, so a later plain loadData goes back to the page-state path.
        if(frameLayout != null && frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
            frameLayout = null;
        }
        iRecommendView.loadRefreshDataComplete(recommendPage);
    }

    final void loadRefreshDataFail(String msg){
        if(frameLayout != null && frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
            frameLayout = null;
        }
        iRecommendView.loadRefreshDataFail(msg);
    }

    @Override
    protected void executeLoad() {
        // The use case is given null parameters; both callbacks route by whether frameLayout is
        // null at the moment the result arrives.
        useCase.execute(new DefaultDisposableObserver<RecommendPage>() {
            @Override
            public void onNext(RecommendPage recommendPage) {
                if(frameLayout == null) {
                    loadDataComplete(recommendPage);
                }else{
                    loadRefreshDataComplete(recommendPage);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Default error handling runs before the message is routed, and the message may be
                // null.
                super.onError(e);
                if(frameLayout == null) {
                    loadDataFail(e.getMessage());
                }else{
                    loadRefreshDataFail(e.getMessage());
                }
            }
        },null);
    }

    /**
     * A normal load switches the page state before the view receives the message or data; refresh
     * results leave the page state unchanged.
     */
    final void loadDataFail(String msg){
        iRecommendView.showPageByState(PageContainer.PageState.ERROR);
        iRecommendView.loadDataFail(msg);
    }

    final void loadDataComplete(RecommendPage recommendPage) {
        iRecommendView.showPageByState(PageContainer.PageState.SUCCESS);
        iRecommendView.loadDataComplete(recommendPage);
    }


}
