/*
 * Mutable record for one saved DIY ring, filled and read through plain getters and setters that
 * neither check nor convert values. time and isPlay therefore stay strings that each caller must
 * parse, and a field that was never set reads back as null.
 */
package com.prinedor.data.entity;

/**
 * 保存的 DIY 铃音 (a row of DiyDao)
 */
public class SaveRingEntity {
    private String name;
    /**
     * Local file path.
     */
    private String url;
    /**
     * Length in whole seconds.
     */
    private String time;
    private String uploadurl;
    private String diyringid;
    /**
     * "1" for the row being played, "0" otherwise.
     */
    private String isPlay;
    /**
     * A boolean of its own, separate from isPlay. It starts false, and no setter here changes it
     * in step with isPlay.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUploadurl() {
        return uploadurl;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    public String getDiyringid() {
        return diyringid;
    }

    public void setDiyringid(String diyringid) {
        this.diyringid = diyringid;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
