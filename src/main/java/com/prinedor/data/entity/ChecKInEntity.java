/*
 * Carries the result of a program update check as plain fields with getters and setters, plus a
 * nested OpeninfoBean holding an info text and its infotype. Flag-named values such as isupdate
 * and isshowpay are kept as strings, so callers compare text rather than test booleans; only
 * autodownrings is an int.
 */
package com.prinedor.data.entity;

/**
 * 程序更新统一实体类
 */
public class ChecKInEntity {

    private String ver;
    private String isshowpay;
    private String update;
    private String updateaddress;
    private String isupdate;
    private String paytypes;
    private String webparturl;
    private String webringurl;
    /**
     * Nested object rather than flat fields. It stays null until set, so readers must check it
     * before calling getInfo or getInfotype.
     */
    private OpeninfoBean openinfo;
    /**
     * Primitive int, so it reads 0 until set, which cannot be told apart from an explicit 0.
     */
    private int autodownrings;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getIsshowpay() {
        return isshowpay;
    }

    public void setIsshowpay(String isshowpay) {
        this.isshowpay = isshowpay;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getUpdateaddress() {
        return updateaddress;
    }

    public void setUpdateaddress(String updateaddress) {
        this.updateaddress = updateaddress;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getPaytypes() {
        return paytypes;
    }

    public void setPaytypes(String paytypes) {
        this.paytypes = paytypes;
    }

    public String getWebparturl() {
        return webparturl;
    }

    public void setWebparturl(String webparturl) {
        this.webparturl = webparturl;
    }

    public String getWebringurl() {
        return webringurl;
    }

    public void setWebringurl(String webringurl) {
        this.webringurl = webringurl;
    }

    public OpeninfoBean getOpeninfo() {
        return openinfo;
    }

    public void setOpeninfo(OpeninfoBean openinfo) {
        this.openinfo = openinfo;
    }

    public int getAutodownrings() {
        return autodownrings;
    }

    public void setAutodownrings(int autodownrings) {
        this.autodownrings = autodownrings;
    }

    /**
     * Static nested class, so it can be created without an enclosing ChecKInEntity instance. Its
     * two values are independent strings.
     */
    public static class OpeninfoBean {

        private String info;
        private String infotype;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getInfotype() {
            return infotype;
        }

        public void setInfotype(String infotype) {
            this.infotype = infotype;
        }
    }
}
