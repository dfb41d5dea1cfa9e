package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Fetches file URLs for one list type, ELSE_RING_LIST or USER_RING_LIST, and one mobile number.
 */
public class GetFileUrlList extends UseCase<DataEntity<FileUrlEntity>, GetFileUrlList.Params> {

    //等闲铃列表
    public static final int ELSE_RING_LIST = 1;
    //用户铃列表
    public static final int USER_RING_LIST = 2;

    @Override
    Observable<DataEntity<FileUrlEntity>> buildUseCaseObservable(Params params) {
        // The repository takes mobile first and listType second, the reverse of the Params
        // constructor.
        return DataRepository.getInstance().getFileUrlList(params.mobile, params.listType);
    }

    public static class Params {
        int listType;
        String mobile;

        public Params(int listType, String mobile) {
            this.listType = listType;
            this.mobile = mobile;
        }

        public static Params params(int listType, String mobile) {
            return new Params(listType, mobile);
        }
    }
}
