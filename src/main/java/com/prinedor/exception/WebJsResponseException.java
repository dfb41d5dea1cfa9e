/*
 * Passes the code and the message straight to the ResponseException constructor and adds nothing
 * of its own.
 */
package com.prinedor.exception;

/**
 * @描述： H5调用Js时返回的错误
 */
public class WebJsResponseException extends ResponseException {

    public WebJsResponseException(int codeContext, String messageContext) {
        super(codeContext, messageContext);
    }
}
