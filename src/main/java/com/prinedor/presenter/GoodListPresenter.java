/*
 * Loads a third-party goods list when the presenter starts and shows it in an IGoodListDataView.
 * The use case is handed to the base constructor, and onStart executes it with null params. The
 * view then switches to the success page with the list, or to the error page with the exception's
 * message.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.iview.IGoodListDataView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetThirdPartyGoodList;

import io.reactivex.observers.DisposableObserver;

/**
 * 第三方商品加载数据逻辑处理者
 */
public class GoodListPresenter extends BaseLoadDataPresenter {

    private IGoodListDataView listDataView;

    public GoodListPresenter(Context context, IGoodListDataView listDataView) {
        super(context, new GetThirdPartyGoodList());
        this.listDataView = listDataView;
    }


    @Override
    public void onStart() {
        super.onStart();
        useCase.execute(new DisposableObserver<DataEntity<GoodsEntity>>() {
            @Override
            public void onNext(DataEntity<GoodsEntity> dataEntity) {
                listDataView.showPageByState(PageContainer.PageState.SUCCESS);
                listDataView.loadDataComplete(dataEntity.getList());
            }

            @Override
            public void onError(Throwable e) {
                listDataView.showPageByState(PageContainer.PageState.ERROR);
                // The raw Throwable message is passed on here, not a DefaultErrorBundle message as
                // DetailPresenter uses.
                listDataView.loadDataFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, null);
    }
}
