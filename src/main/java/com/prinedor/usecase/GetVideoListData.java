/*
 * Fetches a page of videos for a ring id, singer and start value. The last repository argument is
 * always 10.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

//视频列表
public class GetVideoListData extends UseCase<DataEntity<VideoRingEntity>, GetVideoListData.Params> {

    @Override
    Observable<DataEntity<VideoRingEntity>> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getVideoList(params.ringId, params.singer, params.star, 10);
    }

    /**
     * This factory sits on the use case itself rather than on Params. It is the only way to build
     * Params, because the constructor is private.
     */
    public static Params params(String ringId, String singer, int star) {
        return new Params(ringId, singer, star);
    }

    public static class Params {
        private String ringId;
        private String singer;
        private int star;

        private Params(String ringId, String singer, int star) {
            this.ringId = ringId;
            this.singer = singer;
            this.star = star;
        }
    }
}
