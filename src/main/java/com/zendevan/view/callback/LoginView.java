/*
 * Callbacks the login presenter uses to drive the page: analytics events, the loading dialog,
 * input checks, and the results of sending a code, logging in and binding a phone number.
 */
package com.zendevan.view.callback;

import android.app.Activity;

import com.zendevan.login.BindPhoneNumModel;

/** The login page as its presenter sees it. */
public interface LoginView {
    void sendLoginEventWithLabel(String element, String action, String label);

    void sendLoginEvent(String element, String action);

    Activity getActivity();

    void dismissLoadingDialog();

    void showLoadingDialog(String msg);

    boolean isInputValid();

    void onSendCodeSuccess();

    void hideErrorTip();

    void finishLogin();

    void onLoginFailed(int code, String msg);

    String getPhoneNum();

    boolean hasPhoneNum();

    boolean onBindPhoneResult(boolean s, BindPhoneNumModel bindPhoneNumModel);
}
