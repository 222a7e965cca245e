package com.zendevan.view.callback;

import android.app.Activity;

import com.zendevan.login.BindPhoneNumModel;

/** The login page as its presenter sees it. */
public interface LoginView {
    void sendLoginEventWithLabel(String s, String s1, String s2);

    void sendLoginEvent(String s, String s1);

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
