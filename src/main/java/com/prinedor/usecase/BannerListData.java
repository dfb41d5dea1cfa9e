/*
 * Fetches the recommended banner list from the data repository as an observable for the UseCase
 * base to run.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取banner列表
 */

public class BannerListData extends UseCase<DataEntity<BannerEntity>, BannerListData.Params> {

    /**
     * Carries no values; the private constructor leaves params() as the only way to get one, and
     * buildObservable ignores it.
     */
    public static class Params {
        private Params() {
        }

        public static BannerListData.Params params() {
            return new BannerListData.Params();
        }

    }

    @Override
    Observable<DataEntity<BannerEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getRecommend();
    }
}
