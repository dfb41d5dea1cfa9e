/*
 * Fetches broadcast content for the given constellation string from the data repository, passing
 * -1 as the second argument of that call.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取星座播报内容
 */

public class GetConstellationContentData extends UseCase<ConstellationContentDataEntity, String> {

    @Override
    Observable<ConstellationContentDataEntity> buildObservable(String constellation) {
        return DataRepository.getInstance().getConstellationContentData(constellation, -1);
    }
}
