/*
 * Loads the subject list through the refresh-and-load-more base, which runs GetPartListData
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

public class SubjectPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<PartEntity>> {

    public SubjectPresenter(IBaseLoadRefreshAndMoreDataView iBaseLoadRefreshAndMoreDataView, Context context) {
        super(iBaseLoadRefreshAndMoreDataView, context);
    }

    @Override
    protected UseCase createUseCase() {
        // Supplies the part-list use case that startLoad later runs.
        return new GetPartListData();
    }

    @Override
    protected void startLoad(LoadMoreHolder loadMoreHolder,PtrFrameLayout mPtrFrame) {
        // The base call runs first. The request then sends TYPE_SUBJECT, the fixed values 0, 20
        // and 0, and the inherited loadedCount, and CustomDisposableObserver reports to both the
        // load-more holder and the refresh frame.
        super.startLoad(loadMoreHolder,mPtrFrame);
        useCase.execute(new CustomDisposableObserver(loadMoreHolder,mPtrFrame),
                GetPartListData.Params.params(GetPartListData.TYPE_SUBJECT,0,loadedCount,20,0));
    }
}
