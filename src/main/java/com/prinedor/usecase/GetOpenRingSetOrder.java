/*
 * Requests an open-ring order by passing mobile, order type and key from Params to the repository.
 * The result is emitted as an untyped Object.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetOpenRingSetOrder extends UseCase<Object, GetOpenRingSetOrder.Params>{

    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getOpenRingSetOrder(params.mobile, params.ordertype, params.key);
    }

    public static class Params {
        private String mobile;
        private String ordertype;
        private String key;

        /**
         * The constructor is private, so use params(). GetVcode calls the same repository method
         * directly with order type "0".
         */
        private Params(String mobile, String ordertype, String key) {
            this.mobile = mobile;
            this.ordertype = ordertype;
            this.key = key;
        }

        public static Params params(String mobile, String ordertype, String key) {
            return new Params(mobile, ordertype, key);
        }
    }
}
