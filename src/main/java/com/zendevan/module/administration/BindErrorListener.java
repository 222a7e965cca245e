/*
 * Callbacks the bind presenter makes once the server has answered a bind or unbind request, or the
 * request has failed.
 */
package com.zendevan.module.administration;

import com.zendevan.library1.network.exception.BaseNetException;

/** How ThirdAccountBindPresenter reports back. */
interface BindErrorListener {
    void onBindSuccess();

    void onUnbindSuccess();

    void onError(BaseNetException exception);
}
