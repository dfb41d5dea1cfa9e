/*
 * Pairs a ring URL with a selection flag. select is a boxed Boolean, so it is null until set, and
 * unboxing it in that state throws a NullPointerException.
 */
package com.prinedor.data.entity;

/**
 * DIY 彩铃
 */
public class DiyEntity {
    private String ringUrl;
    private Boolean select;

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
