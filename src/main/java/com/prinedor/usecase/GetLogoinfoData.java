/*
 * Fetches advertisement data for one numeric type by passing Params.type unchanged to the
 * repository's getlogoinfo.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetLogoinfoData extends UseCase<AdvertisementEntity, GetLogoinfoData.Params> {

    @Override
    Observable<AdvertisementEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getlogoinfo(params.type);
    }


    public static class Params{
        /**
         * Not checked here. GetRecommendPageData calls the same repository method with type 6.
         */
        private int type;

        public Params(int type) {
            this.type = type;
        }

        public static Params params( int type) {
            return new Params(type);
        }
    }

}
