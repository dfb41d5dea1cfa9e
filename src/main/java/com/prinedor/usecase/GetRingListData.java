package com.prinedor.usecase;

import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRingListData extends UseCase<RingListDataEntity, GetRingListData.Params> {

    @Override
    Observable<RingListDataEntity> buildUseCaseObservable(Params params) {
        // Keyword, page index and page size are passed in order with no defaults. GetCrbtList, by
        // contrast, fills in page size 20.
        return DataRepository.getInstance().getRingList(params.keyword, params.pageIndex, params.pageSize);
    }

    public static class Params {
        String keyword;
        int pageIndex;
        int pageSize;

        private Params(String keyword, int pageIndex, int pageSize) {
            this.keyword = keyword;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public static Params params(String keyword, int pageIndex, int pageSize) {
            return new Params(keyword, pageIndex, pageSize);
        }
    }
}
