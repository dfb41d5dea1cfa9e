/*
 * Mutable container that joins three results for one video page: two DataEntity lists of
 * VideoRingEntity and one RingEntity. Every field starts null, so readers must check each part
 * before use.
 */
package com.prinedor.data.entity;

/**
 * 视频详情页数据: related videos, the ring of the video and the singer's videos.
 */
public class VideoDetailEntity {
    private DataEntity<VideoRingEntity> ringEntity;
    private RingEntity entity;
    private DataEntity<VideoRingEntity> videoEntity;

    public DataEntity<VideoRingEntity> getRingEntity() {
        return ringEntity;
    }

    public void setRingEntity(DataEntity<VideoRingEntity> ringEntity) {
        this.ringEntity = ringEntity;
    }

    public RingEntity getEntity() {
        return entity;
    }

    public void setEntity(RingEntity entity) {
        this.entity = entity;
    }

    public DataEntity<VideoRingEntity> getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(DataEntity<VideoRingEntity> videoEntity) {
        this.videoEntity = videoEntity;
    }
}
