/*
 * Assembles the recommendation page by zipping five repository requests into one RecommendPage.
 * The five are banners, the daily recommendation, the constellation list, the hot-singer part list
 * and advertisement type 6. The combiner runs only after every source has emitted, and an error in
 * any one of them fails the whole page.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function5;

/**
 * 推荐页数据
 */

public class GetRecommendPageData extends UseCase<RecommendPage, Void> {
    @Override
    Observable<RecommendPage> buildUseCaseObservable(Void vo) {
        // The order of the sources must match the parameter order of Function5. Reordering one
        // without the other breaks the types or mixes up the data.
        return Observable.zip(
                DataRepository.getInstance().getRecommend(),
                DataRepository.getInstance().getDayRecommendData(),
                DataRepository.getInstance().getConstellationListData(),
                DataRepository.getInstance().getPartList(GetPartListData.TYPE_HOT_SINGER, 0, 0, 20, 1),
                DataRepository.getInstance().getlogoinfo(6),
                new Function5<DataEntity<BannerEntity>, DayRecommendDataEntity, DataEntity<ConstellationDataEntity>, DataEntity<PartEntity>, AdvertisementEntity, RecommendPage>() {
                    @Override
                    public RecommendPage apply(
                            DataEntity<BannerEntity> bannerEntityDataEntity,
                            DayRecommendDataEntity dayRecommendDataEntity,
                            DataEntity<ConstellationDataEntity> constellationDataEntityDataEntity,
                            DataEntity<PartEntity> partEntityDataEntity,
                            AdvertisementEntity advertisementEntity) throws Exception {
                        RecommendPage recommendPage = new RecommendPage();
                        // Only the part and banner results are unwrapped with getList. The
                        // constellation and advertisement results are stored whole.
                        recommendPage.setClassInfos(partEntityDataEntity.getList());
                        recommendPage.setBannerlist(bannerEntityDataEntity.getList());
                        recommendPage.setRecommendDay(dayRecommendDataEntity);
                        recommendPage.setConstellationList(constellationDataEntityDataEntity);
                        recommendPage.setEntity(advertisementEntity);
                        return recommendPage;
                    }
                });
    }
}
