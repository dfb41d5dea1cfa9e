package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Fetches file URLs for one ring id from one source, such as ELSE_RING_LIST or USER_RING_LIST.
 */
public class GetFileUrlList extends UseCase<DataEntity<FileUrlEntity>, GetFileUrlList.Params> {

    //等闲铃列表
    public static final int ELSE_RING_LIST = 1;
    //用户铃列表
    public static final int USER_RING_LIST = 2;

    @Override
    Observable<DataEntity<FileUrlEntity>> buildUseCaseObservable(Params params) {
        // The repository takes ringId first and source second, the reverse of the Params
        // constructor.
        return DataRepository.getInstance().getFileUrlList(params.ringId, params.source);
    }

    public static class Params {
        int source;
        String ringId;

        public Params(int source, String ringId) {
            this.source = source;
            this.ringId = ringId;
        }

        public static Params params(int source, String ringId) {
            return new Params(source, ringId);
        }
    }
}
