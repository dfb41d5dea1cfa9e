/*
 * Fetches the video part list through the shared getPartList with fixed arguments: list type 18,
 * needVer 0, start 0, page size 20 and picType 1.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

//视频分区
public class GetVideoPartListData extends UseCase<DataEntity<PartEntity>, Void>{
    @Override
    Observable<DataEntity<PartEntity>> buildUseCaseObservable(Void aVoid) {
        return DataRepository.getInstance().getPartList(18, 0, 0, 20, 1);
    }
}
