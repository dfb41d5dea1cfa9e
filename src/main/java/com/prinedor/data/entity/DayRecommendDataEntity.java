/*
 * Holds the daily recommendation page. It inherits a page of RingEntity items from DataEntity and
 * adds fields prefixed ten and one, plus five show strings and two order-type strings. It is a
 * Parcelable: writeToParcel writes this class's own fields in a fixed order, the protected Parcel
 * constructor reads them back in that same order, and CREATOR connects the two for the framework.
 * Ordinary code builds it through the public no-argument constructor and setters.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐页面的        推荐视频、编辑推荐、............    推荐彩铃
 */
public class DayRecommendDataEntity extends DataEntity<RingEntity> implements Parcelable {

    /**
     * The ten-prefixed group: a title, a picture path, a share text and tenshartpic, whose
     * spelling is carried into its getter and setter names.
     */
    private String tentitle;
    private String tenpicpath;
    private String tenshare;
    private String tenshartpic;
    /**
     * The one-prefixed group covers a single ring: its title, ids, name, ringer, picture paths,
     * share data, like flag, order types and preview.
     */
    private String onetitle;
    private String oneringid;
    private String onepicpath;
    private String oneringname;
    private String oneringer;
    private String oneshare;
    private String onehpicpath;
    private String onespringid;
    private String onesharepic;
    /**
     * The only int among the own fields. It goes through the Parcel with writeInt and readInt, so
     * its slot must stay aligned between the string slots around it.
     */
    private int oneislike;
    /**
     * Five independent show strings; nothing here relates them to each other or to the list.
     */
    private String ldshow;
    private String dxshow;
    private String nlshow;
    private String bjshow;
    private String xzshow;
    private String onecordertype;
    private String onezordertype;
    private String onepreview;

    public String getOnepreview() {
        return onepreview;
    }

    public void setOnepreview(String onepreview) {
        this.onepreview = onepreview;
    }

    public String getOnecordertype() {
        return onecordertype;
    }

    public void setOnecordertype(String onecordertype) {
        this.onecordertype = onecordertype;
    }

    public String getOnezordertype() {
        return onezordertype;
    }

    public void setOnezordertype(String onezordertype) {
        this.onezordertype = onezordertype;
    }

    public String getLdshow() {
        return ldshow;
    }

    public void setLdshow(String ldshow) {
        this.ldshow = ldshow;
    }

    public String getDxshow() {
        return dxshow;
    }

    public void setDxshow(String dxshow) {
        this.dxshow = dxshow;
    }

    public String getNlshow() {
        return nlshow;
    }

    public void setNlshow(String nlshow) {
        this.nlshow = nlshow;
    }

    public String getBjshow() {
        return bjshow;
    }

    public void setBjshow(String bjshow) {
        this.bjshow = bjshow;
    }

    public String getXzshow() {
        return xzshow;
    }

    public void setXzshow(String xzshow) {
        this.xzshow = xzshow;
    }

    public int getOneislike() {
        return oneislike;
    }

    public void setOneislike(int oneislike) {
        this.oneislike = oneislike;
    }

    public String getTenshartpic() {
        return tenshartpic;
    }

    public void setTenshartpic(String tenshartpic) {
        this.tenshartpic = tenshartpic;
    }

    public String getOnehpicpath() {
        return onehpicpath;
    }

    public void setOnehpicpath(String onehpicpath) {
        this.onehpicpath = onehpicpath;
    }

    public String getOnespringid() {
        return onespringid;
    }

    public void setOnespringid(String onespringid) {
        this.onespringid = onespringid;
    }

    public String getOnesharepic() {
        return onesharepic;
    }

    public void setOnesharepic(String onesharepic) {
        this.onesharepic = onesharepic;
    }


    public String getTentitle() {
        return tentitle;
    }

    public void setTentitle(String tentitle) {
        this.tentitle = tentitle;
    }

    public String getTenpicpath() {
        return tenpicpath;
    }

    public void setTenpicpath(String tenpicpath) {
        this.tenpicpath = tenpicpath;
    }

    public String getTenshare() {
        return tenshare;
    }

    public void setTenshare(String tenshare) {
        this.tenshare = tenshare;
    }

    public String getOnetitle() {
        return onetitle;
    }

    public void setOnetitle(String onetitle) {
        this.onetitle = onetitle;
    }

    public String getOneringid() {
        return oneringid;
    }

    public void setOneringid(String oneringid) {
        this.oneringid = oneringid;
    }

    public String getOnepicpath() {
        return onepicpath;
    }

    public void setOnepicpath(String onepicpath) {
        this.onepicpath = onepicpath;
    }

    public String getOneringname() {
        return oneringname;
    }

    public void setOneringname(String oneringname) {
        this.oneringname = oneringname;
    }

    public String getOneringer() {
        return oneringer;
    }

    public void setOneringer(String oneringer) {
        this.oneringer = oneringer;
    }

    public String getOneshare() {
        return oneshare;
    }

    public void setOneshare(String oneshare) {
        this.oneshare = oneshare;
    }

    @Override
    public String toString() {
        // Concatenates every own field, quoting strings and leaving oneislike unquoted; the
        // inherited list and counts are not printed. A null string appears as 'null'.
        return "DayRecommendDataEntity{" +
                "tentitle='" + tentitle + '\'' +
                ", tenpicpath='" + tenpicpath + '\'' +
                ", tenshare='" + tenshare + '\'' +
                ", tenshartpic='" + tenshartpic + '\'' +
                ", onetitle='" + onetitle + '\'' +
                ", oneringid='" + oneringid + '\'' +
                ", onepicpath='" + onepicpath + '\'' +
                ", oneringname='" + oneringname + '\'' +
                ", oneringer='" + oneringer + '\'' +
                ", oneshare='" + oneshare + '\'' +
                ", onehpicpath='" + onehpicpath + '\'' +
                ", onespringid='" + onespringid + '\'' +
                ", onesharepic='" + onesharepic + '\'' +
                ", oneislike=" + oneislike +
                ", ldshow='" + ldshow + '\'' +
                ", dxshow='" + dxshow + '\'' +
                ", nlshow='" + nlshow + '\'' +
                ", bjshow='" + bjshow + '\'' +
                ", xzshow='" + xzshow + '\'' +
                ", onecordertype='" + onecordertype + '\'' +
                ", onezordertype='" + onezordertype + '\'' +
                ", onepreview='" + onepreview + '\'' +
                '}';
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor. It leaves strings null and oneislike 0.
     */
    public DayRecommendDataEntity() {

    }


    /**
     * Reads values in exactly the order writeToParcel wrote them: thirteen strings, then the
     * oneislike int, then eight strings. A Parcel stores no names, so one mismatch shifts every
     * later value. For example, reading oneislike as a string would leave all following fields
     * wrong.
     */
    protected DayRecommendDataEntity(Parcel in) {
        tentitle = in.readString();
        tenpicpath = in.readString();
        tenshare = in.readString();
        tenshartpic = in.readString();
        onetitle = in.readString();
        oneringid = in.readString();
        onepicpath = in.readString();
        oneringname = in.readString();
        oneringer = in.readString();
        oneshare = in.readString();
        onehpicpath = in.readString();
        onespringid = in.readString();
        onesharepic = in.readString();
        // Read as an int in the fourteenth slot to match writeInt in writeToParcel.
        oneislike = in.readInt();
        ldshow = in.readString();
        dxshow = in.readString();
        nlshow = in.readString();
        bjshow = in.readString();
        xzshow = in.readString();
        onecordertype = in.readString();
        onezordertype = in.readString();
        onepreview = in.readString();
    }

    /**
     * Required static field for a Parcelable. createFromParcel delegates to the protected
     * constructor, and newArray allocates a typed array of the requested size.
     */
    public static final Creator<DayRecommendDataEntity> CREATOR = new Creator<DayRecommendDataEntity>() {
        @Override
        public DayRecommendDataEntity createFromParcel(Parcel in) {
            return new DayRecommendDataEntity(in);
        }

        @Override
        public DayRecommendDataEntity[] newArray(int size) {
            return new DayRecommendDataEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tentitle);
        dest.writeString(tenpicpath);
        dest.writeString(tenshare);
        dest.writeString(tenshartpic);
        dest.writeString(onetitle);
        dest.writeString(oneringid);
        dest.writeString(onepicpath);
        dest.writeString(oneringname);
        dest.writeString(oneringer);
        dest.writeString(oneshare);
        dest.writeString(onehpicpath);
        dest.writeString(onespringid);
        dest.writeString(onesharepic);
        dest.writeInt(oneislike);
        dest.writeString(ldshow);
        dest.writeString(dxshow);
        dest.writeString(nlshow);
        dest.writeString(bjshow);
        dest.writeString(xzshow);
        dest.writeString(onecordertype);
        dest.writeString(onezordertype);
        dest.writeString(onepreview);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
