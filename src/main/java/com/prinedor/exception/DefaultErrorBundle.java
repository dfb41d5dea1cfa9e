package com.prinedor.exception;

/**
 * Turns an exception into the message shown to the user: the server's own message for a
 * ResponseException, a network message for a failed connection.
 */
public class DefaultErrorBundle implements ErrorBundle {
    private static final String DEFAULT_ERROR_MSG = "未知错误";
    private static final String NETWORK_ERROR_MSG = "网络连接失败，请检查网络";

    private final Exception exception;

    public DefaultErrorBundle(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String getErrorMessage() {
        if (exception instanceof ResponseException) {
            String message = exception.getMessage();
            return message == null || message.isEmpty() ? DEFAULT_ERROR_MSG : message;
        }
        if (exception instanceof NetworkException || exception instanceof java.io.IOException) {
            return NETWORK_ERROR_MSG;
        }
        return DEFAULT_ERROR_MSG;
    }
}
