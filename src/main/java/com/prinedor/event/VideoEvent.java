/*
 * Pairs a video id string with an int like flag, both read and written through plain getters and
 * setters.
 */
package com.prinedor.event;

public class VideoEvent {
    private String vid;

    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
