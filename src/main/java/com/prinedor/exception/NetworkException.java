/*
 * Checked exception that keeps a server response message and code and appends both to its message
 * text.
 */
package com.prinedor.exception;

/**
 * @描述：访问网络的异常
 */
public class NetworkException extends Exception {
    //服务器返回的异常消息
    private String responseMsg;

    //服务器返回的异常码
    private int responseCode;

    public NetworkException(String responseMsg, int responseCode) {
        this.responseMsg = responseMsg;
        this.responseCode = responseCode;
    }

    public NetworkException() {
    }

    @Override
    public String getMessage() {
        // Neither constructor sets the superclass message, so the text starts with "null": message
        // "x" with code 500 gives "null[ResponseMsg:x,responseCode:500".
        return super.getMessage() + "[ResponseMsg:" + responseMsg + ",responseCode:" + responseCode;
    }
}
