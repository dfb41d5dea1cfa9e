/*
 * Checked exception that pairs the server's error code with its message, read back through
 * getCode.
 */
package com.prinedor.exception;

/**
 * @描述：服务器返回的错误码（非 1）与错误消息
 */
public class ResponseException extends Exception {
    private int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
