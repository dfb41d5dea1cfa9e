/*
 * Loads a user's liked rings of one like type through the refresh-and-load-more base, which runs
 * GetUserLikeRingData through its inherited useCase field.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.GetUserLikeRingData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SingleLikePresenter  extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<RingEntity>> {
    /**
     * Fixed at construction and sent with every request.
     */
    int  likeType;

    public SingleLikePresenter(IBaseLoadRefreshAndMoreDataView iBaseLoadRefreshAndMoreDataView, Context context,int likeType) {
        super(iBaseLoadRefreshAndMoreDataView, context);
        this.likeType = likeType;
    }

    @Override
    protected void startLoad(LoadMoreHolder loadMoreHolder,PtrFrameLayout mPtrFrame) {
        // The base startLoad runs first. The request then sends an empty string and likeType
        // without loadedCount, and CustomDisposableObserver reports the result to the holder and
        // the refresh frame.
        super.startLoad(loadMoreHolder,mPtrFrame);
        useCase.execute(new CustomDisposableObserver(loadMoreHolder,mPtrFrame),
                GetUserLikeRingData.Params.params("",likeType));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetUserLikeRingData();
    }
}
