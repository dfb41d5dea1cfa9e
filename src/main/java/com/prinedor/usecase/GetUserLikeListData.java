package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserLikeListData extends UseCase<DataEntity<TEntity>,GetUserLikeListData.Params>{

    @Override
    Observable<DataEntity<TEntity>> buildUseCaseObservable(Params params) {
        // Only phone and page index are sent, so the page size is decided by the repository.
        return DataRepository.getInstance().getUserlikelist(params.phone,params.pageIndex);
    }

    public static class Params {
        String phone;
        int pageIndex;

        private Params(String phone,int pageIndex) {
            this.phone = phone;
            this.pageIndex = pageIndex;
        }

        public static Params params(String phone,int pageIndex) {
            return new Params(phone,pageIndex);
        }
    }

}
