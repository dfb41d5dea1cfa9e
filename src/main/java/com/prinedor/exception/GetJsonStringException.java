/*
 * A checked exception with the four usual Exception constructors, and getMessage returns the
 * superclass message unchanged.
 */
package com.prinedor.exception;

/**
 * @描述： 捕获String转JsonObject时的异常
 */
public class GetJsonStringException extends Exception {
    /**
     * Leaves both the message and the cause null.
     */
    public GetJsonStringException() {

    }

    public GetJsonStringException(String message) {
        super(message);
    }

    public GetJsonStringException(String message, Throwable cause) {
        super(message, cause);
    }

    public GetJsonStringException(Throwable cause) {
        super(cause);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
