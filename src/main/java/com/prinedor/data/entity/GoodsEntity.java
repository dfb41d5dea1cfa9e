package com.prinedor.data.entity;

import java.io.Serializable;

/**
 * 第三方支付商品实体类. Prices are in cents. Travels to UnionpayActivity as the "goodsInfo" extra.
 */
public class GoodsEntity implements Serializable, Comparable<GoodsEntity> {
    private String goodid;
    private String name;
    private int price;
    private int aprice;
    /**
     * 1 Alipay, 2 WeChat, 4 UnionPay.
     */
    private int stype;
    /**
     * Months of VIP the goods buy.
     */
    private int timelimit;

    public String getGoodid() {
        return goodid;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getAprice() {
        return aprice;
    }

    public int getStype() {
        return stype;
    }

    public int getTimelimit() {
        return timelimit;
    }

    /**
     * Natural order: by timelimit, shortest first.
     */
    @Override
    public int compareTo(GoodsEntity o) {
        return Integer.compare(timelimit, o.timelimit);
    }
}
