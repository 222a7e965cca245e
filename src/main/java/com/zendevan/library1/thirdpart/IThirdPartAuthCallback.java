/*
 * Reports start, success with act and code, failure with a code and a flag, or cancel.
 */
package com.zendevan.library1.thirdpart;

/** Outcome of a QQ or WeChat authorization. */
public interface IThirdPartAuthCallback {
    void onStart();

    void onAuthSuccess(String act, String code);

    void onFailed(int errCode, boolean isNet);

    void onCancel();
}
