package com.prinedor.data.entity;

/**
 * 用户订购状态实体类
 */
public class OrderStateEntity {
    private int orderstate;
    /**
     * -1 open-ended (VIP with state 2 or 3), 0 never VIP, otherwise an end time in epoch millis.
     */
    private long orderendtime;
    private int isRingVip;
    /**
     * 2002 means the verification code was sent.
     */
    private int res;

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public long getOrderendtime() {
        return orderendtime;
    }

    public void setOrderendtime(long orderendtime) {
        this.orderendtime = orderendtime;
    }

    public int getIsRingVip() {
        return isRingVip;
    }

    public void setIsRingVip(int isRingVip) {
        this.isRingVip = isRingVip;
    }

    public int getRes() {
        return res;
    }
}
