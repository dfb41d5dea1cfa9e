/*
 * Requests the check-in result for the running app version, leaving the other two request
 * arguments empty.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ChecKInEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.util.CommonUtils;

import io.reactivex.Observable;

/**
 * 检测更新
 */

public class CheckUpdate extends UseCase<ChecKInEntity, Void> {

    @Override
    Observable<ChecKInEntity> buildObservable(Void aVoid) {
        String appVersionName = CommonUtils.getAppVersionName();
        // String concatenation turns a null version name into the text "null" rather than passing
        // null.
        return DataRepository.getInstance().requestCheckin("" + appVersionName, "", "");
    }
}
