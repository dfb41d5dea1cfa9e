/*
 * Fetches details for one ring id by passing Params.ringId unchanged to the repository's
 * getRingInfo.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRingInfo extends UseCase<RingEntity, GetRingInfo.Params> {

    @Override
    Observable<RingEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getRingInfo(params.ringId);
    }

    public static class Params {
        public String ringId;

        /**
         * The constructor is package-private, so code outside this package builds a Params through
         * params().
         */
        Params(String ringId) {
            this.ringId = ringId;
        }

        public static Params params(String ringId) {
            return new Params(ringId);
        }
    }
}
