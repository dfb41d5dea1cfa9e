/*
 * Fetches the third-party goods list from the repository. It takes no input, and the Void argument
 * is ignored.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetThirdPartyGoodList extends UseCase<DataEntity<GoodsEntity>, Void>{
    @Override
    Observable<DataEntity<GoodsEntity>> buildUseCaseObservable(Void aVoid) {
        return DataRepository.getInstance().getThirdPartyGoodList();
    }
}
