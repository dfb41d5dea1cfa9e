/*
 * Builds one VideoDetailEntity by zipping three repository requests. These are the related videos
 * for vid, the ring info for ringId, and that ring's video list. zip calls the combiner only after
 * all three have emitted, pairing items by position. An error from any source fails the whole
 * detail.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

public class GetReRingVideoData extends UseCase<VideoDetailEntity, GetReRingVideoData.Params>{

    @Override
    Observable<VideoDetailEntity> buildUseCaseObservable(Params params) {
        // The third source calls getVideoList with an empty singer, 0 and 5. GetVideoListData
        // calls the same method with 10 as the last argument.
        return Observable.zip(
                DataRepository.getInstance().getReRingVideoList(params.vid),
                DataRepository.getInstance().getRingInfo(params.ringId),
                DataRepository.getInstance().getVideoList(params.ringId, "", 0, 5),
                new Function3<DataEntity<VideoRingEntity>, RingEntity, DataEntity<VideoRingEntity>, VideoDetailEntity>() {
                    @Override
                    public VideoDetailEntity apply(
                            DataEntity<VideoRingEntity> ringEntityDataEntity,
                            RingEntity ringEntity,
                            DataEntity<VideoRingEntity> videoEntityDataEntity) throws Exception {
                        // The parameters follow the zip source order: related video list, then
                        // ring info, then the ring's video list.
                        VideoDetailEntity videoDetailEntity = new VideoDetailEntity();
                        // The related-video list from getReRingVideoList is stored through
                        // setRingEntity.
                        videoDetailEntity.setRingEntity(ringEntityDataEntity);
                        videoDetailEntity.setEntity(ringEntity);
                        videoDetailEntity.setVideoEntity(videoEntityDataEntity);
                        return videoDetailEntity;
                    }
                });
    }

    public static class Params {
        String vid;
        String ringId;
        /**
         * buildUseCaseObservable reads only vid and ringId. This field is carried along without
         * being sent.
         */
        String extra;

        /**
         * The constructor is private, so params() is the only way to build a Params.
         */
        private Params(String vid, String ringId, String extra) {
            this.vid = vid;
            this.ringId = ringId;
            this.extra = extra;
        }
        public static GetReRingVideoData.Params params(String vid, String ringId, String extra) {
            return new GetReRingVideoData.Params(vid, ringId, extra);
        }
    }
}
