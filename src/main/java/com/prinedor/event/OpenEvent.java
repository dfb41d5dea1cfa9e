/*
 * Plain data holder for the outcome of an open, login or bind step, built with the no-argument
 * constructor and filled through setters. Every field keeps Java's default until its setter runs,
 * so an untouched operateResult reads 0 and counts as a failure. An untouched phone, nickname or
 * picpath stays null, and readers must allow for both cases.
 */
package com.prinedor.event;

/**
 * Result of an open, login or bind operation: operateType says which, operateResult 1 is success.
 */
public class OpenEvent {
    private int operateType;
    private int operateResult;
    private int pageType;
    private int loginType;
    private String phone;
    private String nickname;
    private String picpath;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateResult() {
        return operateResult;
    }

    public void setOperateResult(int operateResult) {
        this.operateResult = operateResult;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
}
