/*
 * Fetches the videos related to one video id through getReRingVideoList. GetReRingVideoData zips
 * this same request as its first source.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

//获取相关视频铃声
public class GetRingVideoData extends UseCase<DataEntity<VideoRingEntity>, GetRingVideoData.Params> {
    @Override
    Observable<DataEntity<VideoRingEntity>> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getReRingVideoList(params.vid);
    }

    public static class Params {
        private String vid;

        /**
         * The constructor is package-private, so code outside this package uses params().
         */
        Params(String vid) {
            this.vid = vid;
        }

        public static Params params(String vid){
            return new Params(vid);
        }
    }
}
