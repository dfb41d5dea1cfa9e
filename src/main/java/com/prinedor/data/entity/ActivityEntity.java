/*
 * Carries an activity's name, url and logo path, readable only through getters, and implements
 * Parcelable so it can travel in an Intent. The parcel constructor and writeToParcel must stay in
 * step, reading and writing the same three strings in the same order.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动实体类. Travels to WebViewActivity as the parcelable "data" extra.
 */
public class ActivityEntity implements Parcelable {
    private String name;
    private String url;
    private String logopath;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogopath() {
        return logopath;
    }

    /**
     * Reads name, url and logopath in the order writeToParcel writes them; reordering one side
     * only would swap values on arrival.
     */
    protected ActivityEntity(Parcel in) {
        name = in.readString();
        url = in.readString();
        logopath = in.readString();
    }

    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel in) {
            return new ActivityEntity(in);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(logopath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
