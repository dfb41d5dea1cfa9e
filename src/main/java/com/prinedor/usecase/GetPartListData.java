/*
 * Loads a list of parts of the given list type from the repository. For the rank type, a map step
 * fills each part with its own short ring list before the result moves downstream. Every other
 * type returns the repository result untouched. The nested calls mutate the same PartEntity
 * objects, so the list that is emitted already holds the rings.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

public class GetPartListData extends UseCase<DataEntity<PartEntity>, GetPartListData.Params> {
    /**
     * These are values for Params.listType. Only TYPE_RANK changes what this class does; the
     * others pass straight to the repository.
     */
    public static final int TYPE_SUBJECT = 1;
    public static final int TYPE_RANK = 2;
    public static final int TYPE_CLASSS = 3;//垂直分类列表
    public static final int TYPE_CLASSS_GETUI = 5;//垂直分类列表 个推
    public static final int TYPE_HOT_SINGER = 11;//热门歌手

    @Override
    Observable<DataEntity<PartEntity>> buildUseCaseObservable(Params params) {
        // Only rankings get the extra per-part ring lookup. Other list types skip that cost.
        if (params.listType == TYPE_RANK) {
            return DataRepository.getInstance().getPartList(params.listType, params.needVer, params.start, params.pageSize, params.picType)
                    .map(new Function<DataEntity<PartEntity>, DataEntity<PartEntity>>() {
                        @Override
                        public DataEntity<PartEntity> apply(final DataEntity<PartEntity> partEntityDataEntity) throws Exception {
                            // Each part asks getRingList with its pid, start 0 and size 3, so rank
                            // entries get a short preview of rings.
                            for(PartEntity partInfoEntity: partEntityDataEntity.getList()) {

                                // The repository adds no scheduler, so each inner request runs to
                                // its end on this thread before the loop goes on. A part whose
                                // request fails gets no ringEntities.
                                DataRepository.getInstance().getRingList(partInfoEntity.getPid(), 0, 3).subscribe(new DisposableObserver<DataEntity<RingEntity>>() {
                                    @Override
                                    public void onNext(DataEntity<RingEntity> ringEntityDataEntity) {
                                        // Replaces the part's ring entities with the list that
                                        // came back. If onNext fires more than once, the last list
                                        // wins.
                                        partInfoEntity.setRingEntities(ringEntityDataEntity.getList());
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                            // Returns the same object it was given, now with ring entities set on
                            // its parts.
                            return partEntityDataEntity;
                        }
                    });
        } else {
            return DataRepository.getInstance().getPartList(params.listType, params.needVer, params.start, params.pageSize, params.picType);
        }
    }


    public static class Params {
        int listType;
        int needVer;
        int start;
        int pageSize;
        int picType;

        /**
         * The constructor is private, so params() is the only way to build a Params.
         */
        private Params(int listType, int needVer, int start, int pageSize, int picType) {
            this.listType = listType;
            this.needVer = needVer;
            this.start = start;
            this.pageSize = pageSize;
            this.picType = picType;
        }

        /**
         * The arguments go to getPartList in this order: listType, needVer, start, pageSize,
         * picType.
         */
        public static Params params(int listType, int needVer, int start, int pageSize, int picType) {
            return new Params(listType, needVer, start, pageSize, picType);
        }
    }
}
