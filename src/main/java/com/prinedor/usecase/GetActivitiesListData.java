/*
 * Fetches one page of activities of a given type from the data repository, passing the type, start
 * and page size straight through.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取活动列表
 */

public class GetActivitiesListData extends UseCase<DataEntity<ActivityEntity>, GetActivitiesListData.Params> {
    /**
     * Built only through params(), since the constructor is private; buildObservable reads the
     * fields directly.
     */
    public static class Params {
        int activityType;
        int start;
        int pageSize;

        private Params(int activityType, int start, int pageSize) {
            this.activityType = activityType;
            this.start = start;
            this.pageSize = pageSize;
        }

        public static GetActivitiesListData.Params params(int activityType, int start, int pageSize) {
            return new Params(activityType, start, pageSize);
        }

    }

    @Override
    Observable<DataEntity<ActivityEntity>> buildObservable(Params params) {
        // Values are passed as given, with no check on activityType, start or pageSize here.
        return DataRepository.getInstance().getActivitiesListData(params.activityType, params.start,params.pageSize);
    }
}
