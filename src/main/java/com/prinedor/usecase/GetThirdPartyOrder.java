/*
 * Requests a third-party order by passing phone, ring id and key to the repository in that order.
 * The repository's OrderInfoEntity is emitted unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetThirdPartyOrder extends UseCase<OrderInfoEntity, GetThirdPartyOrder.Params>{
    @Override
    Observable<OrderInfoEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getThirdPartyOrder(params.phone, params.ringId, params.key);
    }

    public static class Params {
        String phone;
        String ringId;
        String key;

        /**
         * The constructor is private, so use params(). Its arguments keep the same order the
         * repository takes.
         */
        private Params(String phone, String ringId, String key) {
            this.phone = phone;
            this.ringId = ringId;
            this.key = key;
        }

        public static Params params(String phone, String ringId, String key) {
            return new Params(phone, ringId, key);
        }
    }
}
