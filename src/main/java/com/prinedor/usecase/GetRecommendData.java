/*
 * Fetches recommendation data for an Integer type, which is passed unchanged to the repository.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRecommendData extends UseCase<DataEntity<RecommendEntity>, Integer> {
    /**
     * One recommendType value callers can pass. Any other Integer is forwarded as it is.
     */
    public static final int SEARCH_HOT_RECOMMEND = 2;

    @Override
    Observable<DataEntity<RecommendEntity>> buildUseCaseObservable(Integer recommendType) {
        return DataRepository.getInstance().getRecommendData(recommendType);
    }
}
