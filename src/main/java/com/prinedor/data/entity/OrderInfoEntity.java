/*
 * Holds an order reply as three strings, an order number, a serial number and params, each with a
 * plain getter and setter. params is kept as raw text, and nothing here parses it.
 */
package com.prinedor.data.entity;

/**
 * 订单 接口返回 实体类
 */
public class OrderInfoEntity {

    private String ordernum;
    private String serialnum;
    private String  params;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getSerialnum() {
        return serialnum;
    }

    public void setSerialnum(String serialnum) {
        this.serialnum = serialnum;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
