/*
 * Asks the repository's getUserLikeRing for a phone and numeric type. It emits an untyped Object,
 * unlike GetUserLikeListData, which calls getUserlikelist.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserLikeRingData extends UseCase<Object, GetUserLikeRingData.Params>{

    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getUserLikeRing(params.phone, params.type);
    }

    public static class Params{
        String phone;
        int type;

        /**
         * The constructor is public here, so a Params can be built either directly or through
         * params().
         */
        public Params(String phone, int type) {
            this.phone = phone;
            this.type = type;
        }

        public static Params params(String phone, int type){
            return new Params(phone, type);
        }
    }
}
