/*
 * One bound third-party account: a numeric type code and its name, both read-only.
 */
package com.prinedor.data.entity;

/**
 * 第三方账号信息: tptype 3 QQ, 4 WeChat, 21 Weibo.
 */
public class Tpinfo {
    private int tptype;
    private String tpname;

    public int getTptype() {
        return tptype;
    }

    public String getTpname() {
        return tpname;
    }
}
