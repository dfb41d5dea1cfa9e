package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * The result is an untyped Object, unlike GetUserLikeListData, which returns a typed DataEntity.
 */
public class GetUserLikeRingData extends UseCase<Object, GetUserLikeRingData.Params>{

    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getUserLikeRing(params.phone, params.pageIndex);
    }

    public static class Params{
        String phone;
        int pageIndex;

        public Params(String phone, int pageIndex) {
            this.phone = phone;
            this.pageIndex = pageIndex;
        }

        public static Params params(String phone, int pageIndex){
            return new Params(phone, pageIndex);
        }
    }
}
