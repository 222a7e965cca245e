/*
 * Adds no state; it only passes code and message to BaseNetException.
 */
package com.zendevan.library1.network.exception;

/** An error answer of the server, or one the SDK raises itself. */
public class CustomResponseException extends BaseNetException {
    public CustomResponseException(long code, String message) {
        super(code, message);
    }
}
