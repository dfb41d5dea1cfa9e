package com.prinedor.exception;

/**
 * Error bundle interface.
 */
public interface ErrorBundle {

    /**
     * Get current exception
     *
     * @return
     */
    Exception getException();

    /**
     * Get current error message
     *
     * @return
     */
    String getErrorMessage();
}
