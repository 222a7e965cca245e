/*
 * Serves binding as well as unbinding: success carries a message, and failure carries the network
 * exception.
 */
package com.zendevan.module.administration;

import com.zendevan.library1.network.exception.BaseNetException;

/** Outcome of a bind or unbind. */
public interface UnbindCallback {
    void onSuccess(String msg);

    void onError(BaseNetException exception);
}
