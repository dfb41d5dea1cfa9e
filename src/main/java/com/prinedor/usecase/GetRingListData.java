package com.prinedor.usecase;

import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRingListData extends UseCase<RingListDataEntity, GetRingListData.Params> {

    @Override
    Observable<RingListDataEntity> buildUseCaseObservable(Params params) {
        // Pid, page index and page size are passed in order with no defaults. GetCrbtList, by
        // contrast, fills in page size 20.
        return DataRepository.getInstance().getRingList(params.pid, params.pageIndex, params.pageSize);
    }

    public static class Params {
        String pid;
        int pageIndex;
        int pageSize;

        private Params(String pid, int pageIndex, int pageSize) {
            this.pid = pid;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public static Params params(String pid, int pageIndex, int pageSize) {
            return new Params(pid, pageIndex, pageSize);
        }
    }
}
