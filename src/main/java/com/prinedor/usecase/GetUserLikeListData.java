/*
 * Fetches a user's liked list for a phone and a numeric type. The repository's TEntity list is
 * emitted unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserLikeListData extends UseCase<DataEntity<TEntity>,GetUserLikeListData.Params>{

    @Override
    Observable<DataEntity<TEntity>> buildUseCaseObservable(Params params) {
        // Only phone and type are sent, so the page size is decided by the repository.
        return DataRepository.getInstance().getUserlikelist(params.phone,params.type);
    }

    public static class Params {
        String phone;
        /**
         * Forwarded unchanged. This class does not limit which values are allowed.
         */
        int type;

        private Params(String phone,int type) {
            this.phone = phone;
            this.type = type;
        }

        public static Params params(String phone,int type) {
            return new Params(phone,type);
        }
    }

}
