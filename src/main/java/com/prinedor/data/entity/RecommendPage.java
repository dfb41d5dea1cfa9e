/*
 * Gathers the pieces of one page into a single object: a banner list, a day recommendation,
 * constellation entries wrapped in a DataEntity, a PartEntity list and an advertisement. Each
 * piece has its own setter and none is required, so any of them may be null.
 */
package com.prinedor.data.entity;

import java.util.List;

/**
 * 推荐页数据: banners, day recommendation, constellations, hot singers and the advertisement.
 */
public class RecommendPage {
    private List<BannerEntity> bannerlist;
    private DayRecommendDataEntity recommendDay;
    /**
     * Wrapped in DataEntity rather than held as a bare List like the other collections.
     */
    private DataEntity<ConstellationDataEntity> constellationList;
    private List<PartEntity> classInfos;
    private AdvertisementEntity entity;

    public List<BannerEntity> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerEntity> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public DayRecommendDataEntity getRecommendDay() {
        return recommendDay;
    }

    public void setRecommendDay(DayRecommendDataEntity recommendDay) {
        this.recommendDay = recommendDay;
    }

    public DataEntity<ConstellationDataEntity> getConstellationList() {
        return constellationList;
    }

    public void setConstellationList(DataEntity<ConstellationDataEntity> constellationList) {
        this.constellationList = constellationList;
    }

    public List<PartEntity> getClassInfos() {
        return classInfos;
    }

    public void setClassInfos(List<PartEntity> classInfos) {
        this.classInfos = classInfos;
    }

    public void setEntity(AdvertisementEntity entity) {
        this.entity = entity;
    }
}
