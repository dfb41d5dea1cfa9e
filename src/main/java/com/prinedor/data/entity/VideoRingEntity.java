/*
 * One video ring: identifiers, display strings, paths, length in seconds and the like state. Only
 * islike and likenum have setters, so they are the only fields that can change after the entity is
 * filled.
 */
package com.prinedor.data.entity;

/**
 * 视频彩铃实体类
 */
public class VideoRingEntity {
    private String vid;
    private String ringid;
    private String name;
    private String singer;
    private String singerpic;
    private String picpath;
    private String playpath;
    /**
     * Length in seconds.
     */
    private int playtime;
    private String repicpath;
    private String shareurl;
    /**
     * 1 liked, 0 not.
     */
    private int islike;
    /**
     * Kept apart from islike. The setters do not keep the two consistent, so a caller that changes
     * one must update the other itself.
     */
    private int likenum;

    public String getVid() {
        return vid;
    }

    public String getRingid() {
        return ringid;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getSingerpic() {
        return singerpic;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getPlaypath() {
        return playpath;
    }

    public int getPlaytime() {
        return playtime;
    }

    public String getRepicpath() {
        return repicpath;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }
}
