package com.prinedor.data.entity;

/**
 * 更新第三方订单结果: state 1 opened, 4 opening.
 */
public class UpdataOrderInfo {
    private int state;

    public int getState() {
        return state;
    }
}
