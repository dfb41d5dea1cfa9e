/*
 * Runs a keyword search for rings, one page at a time, through DataRepository.searchRingListData.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class SearchRingListData extends UseCase<RingListDataEntity,SearchRingListData.Params> {


    @Override
    Observable<RingListDataEntity> buildObservable(SearchRingListData.Params params) {
        return DataRepository.getInstance().searchRingListData(params.searchType,params.keyword,params.page,params.pageSize);
    }

    public static class Params {
        String keyword;
        String searchType;
        int page,pageSize;

        /**
         * Only keyword and page come from the caller, while search type is fixed at "3" and page
         * size at 20, so params("rain", 2) requests page 2 with pageSize 20.
         */
        public Params(String keyword, int page) {
            this.keyword = keyword;
            this.page = page;
            searchType="3";
            pageSize=20;
        }

        public static Params params(String keyword, int page) {
            return new Params(keyword,page);
        }

    }
}
