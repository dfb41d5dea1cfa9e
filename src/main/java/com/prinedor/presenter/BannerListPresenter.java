/*
 * Loads the banner list with the refresh and load-more paging of
 * BaseLoadRefreshAndMoreDataPresenter, supplying BannerListData as its use case.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.BannerListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BannerListPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<BannerEntity>> {
    public BannerListPresenter(IBaseLoadRefreshAndMoreDataView view, Context context) {
        super(view, context);
    }


    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout layout) {
        super.startLoad(holder, layout);
        // super.startLoad runs first to mark loading and to reset loadedCount on refresh; the
        // observer keeps the holder and layout so the response goes back to the caller.
        useCase.execute(new CustomDisposableObserver(holder, layout), BannerListData.Params.params());
    }

    @Override
    protected UseCase createUseCase() {
        return new BannerListData();
    }
}
