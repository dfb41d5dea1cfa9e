package com.prinedor.data.entity;

/**
 * 设置彩铃结果实体类: res 1 ok; 1003, 1004, 1006, 1007, 1008 are failures with their own message.
 */
public class ResultEntity {
    private int res;
    private String message;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
