/*
 * Always uses code -1 and the message "request failed".
 */
package com.zendevan.library1.network.exception;

/** A request that got no answer. */
public class RequestException extends BaseNetException {
    public RequestException() {
        super(-1L, "request failed");
    }
}
