/*
 * Read-only answer to a code request: the code, a province string and the numeric result. The
 * result is 0 if it was never set.
 */
package com.prinedor.data.entity;

/**
 * 验证码实体类
 */
public class VcodeEntity {
    private String vcode;
    private String province;
    /**
     * 2002 means the code was sent.
     */
    private int res;

    public String getVcode() {
        return vcode;
    }

    public String getProvince() {
        return province;
    }

    public int getRes() {
        return res;
    }
}
