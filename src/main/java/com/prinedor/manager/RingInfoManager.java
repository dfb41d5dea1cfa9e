/*
 * Keeps the state of the currently playing ring in one lazily created shared instance: the entity,
 * the daily-recommendation item, the page it was played from and a play state.
 */
package com.prinedor.manager;

import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;

/**
 * 当前播放的歌曲信息
 */
public class RingInfoManager {
    public static RingInfoManager instance;

    /**
     * Play-state codes for setPlayState; 5 is the refresh code. No constant equals 0, so a new
     * instance reports state 0 until a state is set.
     */
    public final static int PLAYER_REFRESH = 5;
    public final static int PLAYSTATE_PLAYING = 1;
    public final static int PLAYSTATE_COMILETE = 2;
    public final static int PLAYSTATE_STOP = 3;
    public final static int PLAYSTATE_RESET = 4;
    public final static int PLAYSTATE_LOADING = 6;
    public final static int PLAYSTATE_LOADCOMPILE = 7;
    //当前播放歌曲的状态
    private int playState;
    //每日推荐当前播放的歌曲信息
    private DayRecommendDataEntity recommendDay;
    //当前播放歌曲的信息
    private RingEntity entity;
    //当前播放歌曲所有页面的名称
    private String pageName;

    /**
     * Double-checked lazy creation under a class lock, so concurrent first calls still produce a
     * single instance.
     */
    public static RingInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new RingInfoManager();
                }
            }
        }
        return instance;
    }

    public DayRecommendDataEntity getRecommendDay() {
        return recommendDay;
    }

    public void setRecommendDay(DayRecommendDataEntity recommendDay) {
        this.recommendDay = recommendDay;
    }

    public RingEntity getEntity() {
        return entity;
    }

    public void setEntity(RingEntity entity) {
        this.entity = entity;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
