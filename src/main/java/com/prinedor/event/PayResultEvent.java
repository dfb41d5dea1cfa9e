/*
 * Holds a single shared payment result: a payment type drawn from the two type constants, a result
 * code, a count, an auth code and a serial number. getInstance creates the one object lazily, and
 * every caller then reads and writes the same fields through the setters, so a value set in one
 * place is seen everywhere until it is set again.
 */
package com.prinedor.event;

import android.text.TextUtils;

/**
 * @描述：支付返回结果
 */

public class PayResultEvent {
    /**
     * 微信支付
     */
    public static final int WECHATPAY = 1;
    /**
     * 银联支付
     */
    public static final int UNIONPAY = 2;

    private static PayResultEvent instance = null;

    /**
     * Checks for null once without the lock and again inside it, so only one thread builds the
     * instance even if several call this at the same time.
     */
    public static PayResultEvent getInstance() {
        if (instance == null) {
            synchronized (PayResultEvent.class) {
                if (instance == null) {
                    instance = new PayResultEvent();
                }
            }
        }
        return instance;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        if (this.num != 0) {
            this.num = 0;
        }
        this.num = num;
    }

    private int num;

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    private String authcode;

    public String getSerialnum() {
        return serialnum;
    }

    public void setSerialnum(String serialnum) {
        if (!TextUtils.isEmpty(this.serialnum)) {
            this.serialnum = "";
        }
        this.serialnum = serialnum;
    }

    private String serialnum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private int code;
    /**
     * 支付类型
     */
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int payType) {
        this.orderType = payType;
    }

}
