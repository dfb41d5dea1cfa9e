/*
 * Extends DataEntity<RingEntity>, so one object carries a page of RingEntity items with its counts
 * and cache flag. It adds constellation-specific fields: dates, picture paths, share text and
 * fortune text.
 */
package com.prinedor.data.entity;

/**
 *  星座对应的
 */
public class ConstellationContentDataEntity extends DataEntity<RingEntity> {

    /**
     * codate is a long while consdate is a string. They are separate fields, and nothing here
     * converts one into the other.
     */
    private long codate;
    private String consdate;
    private String sharepic;
    /**
     * picspath and picpath are distinct fields with separate accessors, so setting one leaves the
     * other untouched.
     */
    private String picspath;
    private String constellation;
    private String picpath;
    private String fortune;
    private String share;

    public String getPicspath() {
        return picspath;
    }

    public void setPicspath(String picspath) {
        this.picspath = picspath;
    }

    public long getCodate() {
        return codate;
    }

    public void setCodate(long codate) {
        this.codate = codate;
    }

    public String getConsdate() {
        return consdate;
    }

    public void setConsdate(String consdate) {
        this.consdate = consdate;
    }

    public String getSharepic() {
        return sharepic;
    }

    public void setSharepic(String sharepic) {
        this.sharepic = sharepic;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getFortune() {
        return fortune;
    }

    public void setFortune(String fortune) {
        this.fortune = fortune;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
