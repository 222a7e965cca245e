/*
 * Carries the server error code as a long beside the message. equalCode compares that code and
 * answers false for a null exception.
 */
package com.zendevan.library1.network.exception;

/** A failed request to the user-center server, with the server's error code. */
public class BaseNetException extends Exception {
    private final long code;

    public BaseNetException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public static boolean equalCode(BaseNetException exception, long code) {
        return exception != null && exception.code == code;
    }
}
