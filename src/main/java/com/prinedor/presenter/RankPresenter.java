/*
 * Loads the hot ranking list through the refresh-and-load-more base, which runs GetPartListData
 * through its inherited useCase field.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 热门排行
 */
public class RankPresenter  extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<PartEntity>> {

    public RankPresenter(IBaseLoadRefreshAndMoreDataView iBaseLoadRefreshAndMoreDataView, Context context) {
        super(iBaseLoadRefreshAndMoreDataView, context);
    }

    @Override
    protected UseCase createUseCase() {
        return new GetPartListData();
    }

    @Override
    protected void startLoad(LoadMoreHolder loadMoreHolder,PtrFrameLayout mPtrFrame) {
        // The base call runs first. The request then sends TYPE_RANK, the fixed values 0, 20 and
        // 1, and the inherited loadedCount, and CustomDisposableObserver handles the result for
        // both the load-more holder and the refresh frame.
        super.startLoad(loadMoreHolder,mPtrFrame);
        useCase.execute(new CustomDisposableObserver(loadMoreHolder,mPtrFrame),
                GetPartListData.Params.params(GetPartListData.TYPE_RANK,0,loadedCount,20,1));
    }
}
