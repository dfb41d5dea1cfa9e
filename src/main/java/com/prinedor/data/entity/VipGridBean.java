/*
 * Mutable cell of a VIP privilege grid. It holds a title, a subtitle and an int image value, each
 * set through a plain setter with no checks.
 */
package com.prinedor.data.entity;

/**
 * VIP 特权格子
 */
public class VipGridBean {
    private String title;
    private String subtitle;
    private int imgRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
