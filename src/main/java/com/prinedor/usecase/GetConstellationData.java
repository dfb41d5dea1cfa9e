/*
 * Declares a use case, keyed by a constellation string, that yields constellation content entities
 * through the shared UseCase base.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ConstellationContentDataEntity;

import io.reactivex.Observable;

/**
 * 获取星座播报界面数据
 */

public class GetConstellationData extends UseCase<ConstellationContentDataEntity, String> {

    @Override
    Observable<ConstellationContentDataEntity> buildObservable(String constellation) {
        return null;
    }
}
