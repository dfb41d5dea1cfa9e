/*
 * Holds the logged-in user: identity and profile, the VIP order, and the bound third-party
 * accounts. The accounts appear both as three per-platform strings and as tpinfolist. The profile
 * fields, ordertype, thirdpartyorderstate and the per-platform strings have setters. orderid,
 * orderendtime, isnew and tpinfolist are only read here. Because isnew is also public, getIsnew
 * and direct field access see the same value.
 */
package com.prinedor.data.entity;

import java.util.List;

/**
 * 用户实体类 (login)
 */
public class UserEntity {
    private String uid;
    private String mobile;
    private String nickname;
    private String picpath;
    /**
     * "0" old user, "1" new user. Read directly as a field by BindingDialog.
     */
    public String isnew;
    private String orderid;
    /**
     * "0" means the VIP order is paid by phone bill.
     */
    private String ordertype;
    private String thirdpartyorderstate;
    /**
     * Stays 0 when never set, since a Java long field defaults to zero.
     */
    private long orderendtime;
    private String qq;
    private String weixin;
    private String weibo;
    /**
     * The getter returns this list object itself, not a copy. Changing the returned list changes
     * this entity, and it is null if never set.
     */
    private List<Tpinfo> tpinfolist;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getThirdpartyorderstate() {
        return thirdpartyorderstate;
    }

    public void setThirdpartyorderstate(String thirdpartyorderstate) {
        this.thirdpartyorderstate = thirdpartyorderstate;
    }

    public long getOrderendtime() {
        return orderendtime;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public List<Tpinfo> getTpinfolist() {
        return tpinfolist;
    }
}
