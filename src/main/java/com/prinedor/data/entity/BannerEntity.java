/*
 * Holds one banner record as nine string fields and lets Android pass it between components as a
 * Parcelable. The protected Parcel constructor and writeToParcel work as a pair: writeToParcel
 * writes eight strings in a fixed order, and the constructor reads them back in that same order.
 * CREATOR hands an incoming Parcel to that constructor. Outside parceling, instances come from the
 * nine-argument constructor, because the class declares no public no-argument constructor.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerEntity implements Parcelable {
    private String name;
    private String type;
    private String url;
    private String position;
    private String text;
    private String picpath;
    private String objid;
    private String urltype;
    private String editer;

    public String getEditer() {
        return editer;
    }

    public void setEditer(String editer) {
        this.editer = editer;
    }

    /**
     * Reads the strings strictly in the order writeToParcel wrote them. A Parcel carries no field
     * names, so swapping two reads would silently put one field's value into another.
     */
    protected BannerEntity(Parcel in) {
        name = in.readString();
        type = in.readString();
        url = in.readString();
        position = in.readString();
        text = in.readString();
        picpath = in.readString();
        objid = in.readString();
        urltype = in.readString();
    }

    /**
     * Android requires a public static CREATOR on every Parcelable. The framework calls
     * createFromParcel to rebuild an instance and newArray to allocate a typed array of the
     * requested size.
     */
    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel in) {
            return new BannerEntity(in);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }


    /**
     * Sets all nine fields directly from the arguments, in the order they are declared, without
     * any checks, so null arguments stay null.
     */
    public BannerEntity(String name, String type, String url, String position, String text,
                        String picpath, String objid, String urltype, String editer) {
        this.name = name;
        this.type = type;
        this.url = url;
        this.position = position;
        this.text = text;
        this.picpath = picpath;
        this.objid = objid;
        this.urltype = urltype;
        this.editer = editer;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(position);
        dest.writeString(text);
        dest.writeString(picpath);
        dest.writeString(objid);
        dest.writeString(urltype);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
