/*
 * Loads the message list through the base refresh-and-load-more presenter, which is typed with
 * DataEntity<MsgEntity>. createUseCase supplies a GetMsgData. Each startLoad first runs the base
 * step, then executes useCase with an observer bound to the given holder and refresh layout.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.GetMsgData;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 消息列表加载数据逻辑处理者
 */
public class MsgListPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<MsgEntity>> {


    public MsgListPresenter(IBaseLoadRefreshAndMoreDataView iBaseLoadRefreshAndMoreView, Context context) {
        super(iBaseLoadRefreshAndMoreView, context);
    }

    @Override
    protected void startLoad(LoadMoreHolder loadMoreHolder, PtrFrameLayout mRefrenshLayout) {
        super.startLoad(loadMoreHolder, mRefrenshLayout);
        // The request carries the stored "datetime" preference and the current user's uid,
        // alongside two fixed "-1" values.
        String datetime = SPUtils.getStringValue("datetime");
        useCase.execute(new CustomDisposableObserver(loadMoreHolder, mRefrenshLayout), GetMsgData.Params.params("-1","-1",datetime, UserManager.getInstance().getUserEntity(true).getUid()));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetMsgData();
    }

}
