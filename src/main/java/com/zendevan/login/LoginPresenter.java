/*
 * Login actions of a page: send a code, log in by phone and code, and continue an unfinished
 * login.
 */
package com.zendevan.login;

import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.library1.model.LoginModelV4;

public interface LoginPresenter {
    void loginByVerifyCode(String phone, String code);

    void sendVerifyCode(UiOptionActionCallBack callBack, String phone, String ticket, String randStr, String captchaType);

    void continueLogin(LoginModelV4 loginModelV4, int loginType);
}
