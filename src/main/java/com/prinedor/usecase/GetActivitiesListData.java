package com.prinedor.usecase;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取活动列表
 */

public class GetActivitiesListData extends UseCase<DataEntity<ActivityEntity>, GetActivitiesListData.Params> {
    public static class Params {
        int pageIndex;
        int pageSize;
        int activityType;

        private Params(int pageIndex, int pageSize, int activityType) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.activityType = activityType;
        }

        /**
         * The only way to build Params, since the constructor is private.
         */
        public static GetActivitiesListData.Params params(int pageIndex, int pageSize, int activityType) {
            return new Params(pageIndex, pageSize, activityType);
        }

    }

    @Override
    Observable<DataEntity<ActivityEntity>> buildObservable(Params params) {
        // Values are passed as given, with no check on pageIndex, pageSize or activityType here.
        return DataRepository.getInstance().getActivitiesListData(params.pageIndex, params.pageSize,params.activityType);
    }
}
