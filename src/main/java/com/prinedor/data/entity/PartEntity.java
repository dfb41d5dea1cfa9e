/*
 * Holds one listed section's fields and makes it Parcelable. The ten-argument constructor takes
 * exactly the ten stored fields in declaration order and leaves synopsis and ringEntities null.
 * Parceling writes nine strings, one long and a presence byte, followed by the synopsis text only
 * when a synopsis exists; the parcel constructor must read them back in that same order.
 * ringEntities is dropped on the way, so a PartEntity rebuilt from a parcel always has a null ring
 * list.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 栏目实体类 (专题、排行、分类、歌手). The fields pid to lastClickTime are the columns of
 * PartEntityDao; synopsis and ringEntities are not stored.
 */
public class PartEntity implements Parcelable {

    private String pid;
    private String name;
    private String title;
    private String picpath;
    private String shareurl;
    private String shareurlpic;
    private String summary;
    private String utime;
    private String editer;
    private long lastClickTime;         //最近点击时间
    private Synopsis synopsis;
    private List<RingEntity> ringEntities;  //排行榜的前几首铃声

    /**
     * Argument order matches field order from pid to lastClickTime; nine of them are Strings, so
     * swapping two would still compile and silently store values in the wrong fields.
     */
    public PartEntity(String pid, String name, String title, String picpath, String shareurl,
                      String shareurlpic, String summary, String utime, String editer,
                      long lastClickTime) {
        this.pid = pid;
        this.name = name;
        this.title = title;
        this.picpath = picpath;
        this.shareurl = shareurl;
        this.shareurlpic = shareurlpic;
        this.summary = summary;
        this.utime = utime;
        this.editer = editer;
        this.lastClickTime = lastClickTime;
    }

    /**
     * Leaves every field null or 0 for setter-based filling; lastClickTime stays 0 until it is
     * set.
     */
    public PartEntity() {
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getShareurlpic() {
        return shareurlpic;
    }

    public void setShareurlpic(String shareurlpic) {
        this.shareurlpic = shareurlpic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getEditer() {
        return editer;
    }

    public void setEditer(String editer) {
        this.editer = editer;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public Synopsis getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(Synopsis synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Not parceled, so a copy rebuilt from a Parcel always returns null here.
     */
    public List<RingEntity> getRingEntities() {
        return ringEntities;
    }

    public void setRingEntities(List<RingEntity> ringEntities) {
        this.ringEntities = ringEntities;
    }

    /**
     * ringEntities is not parceled; synopsis travels as its sinfo.
     */
    protected PartEntity(Parcel in) {
        // Must mirror writeToParcel exactly: nine strings, then the long, then the flag byte.
        pid = in.readString();
        name = in.readString();
        title = in.readString();
        picpath = in.readString();
        shareurl = in.readString();
        shareurlpic = in.readString();
        summary = in.readString();
        utime = in.readString();
        editer = in.readString();
        lastClickTime = in.readLong();
        // A nonzero byte means one more string follows. For example, a writer that sends byte 1
        // and then sinfo yields a new Synopsis holding only that sinfo, while byte 0 reads nothing
        // more and leaves synopsis null.
        if (in.readByte() != 0) {
            synopsis = new Synopsis();
            synopsis.setSinfo(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added or moved here must move the same way in the parcel constructor, or every
        // later read shifts.
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(picpath);
        dest.writeString(shareurl);
        dest.writeString(shareurlpic);
        dest.writeString(summary);
        dest.writeString(utime);
        dest.writeString(editer);
        dest.writeLong(lastClickTime);
        // The flag separates a null synopsis from a present one whose sinfo is null; the reader
        // rebuilds the second case as a Synopsis with a null sinfo.
        dest.writeByte((byte) (synopsis != null ? 1 : 0));
        if (synopsis != null) {
            dest.writeString(synopsis.getSinfo());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartEntity> CREATOR = new Creator<PartEntity>() {
        @Override
        public PartEntity createFromParcel(Parcel in) {
            return new PartEntity(in);
        }

        @Override
        public PartEntity[] newArray(int size) {
            return new PartEntity[size];
        }
    };

    /**
     * 简介: sinfo is the header picture of the detail page.
     */
    public static class Synopsis {
        private String sinfo;

        public String getSinfo() {
            return sinfo;
        }

        public void setSinfo(String sinfo) {
            this.sinfo = sinfo;
        }
    }
}
