/*
 * Loads a user's liked lists of one type through the refresh-and-load-more base, which runs
 * GetUserLikeListData through its inherited useCase field.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.GetUserLikeListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserListListPresenter  extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<TEntity>> {

    /**
     * Fixed at construction and sent unchanged with every request.
     */
    private int type;

    public UserListListPresenter(IBaseLoadRefreshAndMoreDataView iBaseLoadRefreshAndMoreDataView, Context context,int type) {
        super(iBaseLoadRefreshAndMoreDataView, context);
        this.type = type;
    }

    @Override
    protected void startLoad(LoadMoreHolder loadMoreHolder,PtrFrameLayout mPtrFrame) {
        // The base startLoad runs first. The request then sends an empty string and type without
        // loadedCount, and CustomDisposableObserver reports the result to the holder and the
        // refresh frame.
        super.startLoad(loadMoreHolder,mPtrFrame);
        useCase.execute(new CustomDisposableObserver(loadMoreHolder,mPtrFrame),
                GetUserLikeListData.Params.params("",type));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetUserLikeListData();
    }
}
