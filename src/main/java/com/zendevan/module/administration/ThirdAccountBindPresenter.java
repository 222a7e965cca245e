/*
 * Sends bind and unbind requests through SignInServer and forwards each reply to the listener set
 * by onAttach. The listener is read when the reply arrives, not when the request is sent, so
 * calling onAttach(null) before a reply comes in drops that result.
 */
package com.zendevan.module.administration;

import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.server.SignInServer;

/** Binds an authorized QQ or WeChat account to the user, or unbinds one, on the server. */
class ThirdAccountBindPresenter {
    private BindErrorListener listener;

    void onAttach(BindErrorListener listener) {
        this.listener = listener;
    }

    void bindThirdAccount(String act, String code) {
        // The reply value is ignored. act and code follow the reply object as the request's
        // arguments, in that order.
        SignInServer.<Object>request(SignInServer.BIND_THIRD, new SignInServer.Reply<Object>() {
            @Override
            public void onSuccess(Object value) {
                if (listener != null) listener.onBindSuccess();
            }

            @Override
            public void onError(BaseNetException e) {
                if (listener != null) listener.onError(e);
            }
        }, act, code);
    }

    void unbindThirdAccount(String openType) {
        // openType is the only argument, such as the value AccountType holds for QQ or WX.
        SignInServer.<Object>request(SignInServer.UNBIND_THIRD, new SignInServer.Reply<Object>() {
            @Override
            public void onSuccess(Object value) {
                if (listener != null) listener.onUnbindSuccess();
            }

            @Override
            public void onError(BaseNetException e) {
                if (listener != null) listener.onError(e);
            }
        }, openType);
    }
}
