/*
 * Drives the phone-code login for a LoginView. Each request shows the loading dialog and calls
 * SignInServer; on the answer it hides the dialog, records an event and tells the view. A login
 * answer goes on to continueLogin, which either opens the page of a remaining step or ends the
 * login.
 */
package com.zendevan.login;

import android.content.Intent;

import com.zendevan.R;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.server.SignInServer;
import com.zendevan.view.callback.LoginView;

/** Sends the code and logs in by phone and code through the sign-in server. */
public class LoginPresenterImpl implements LoginPresenter {
    public static final String ACTION_LOGIN_PROCESS = "com.zendevan.action.LOGIN_PROCESS";

    private final LoginView view;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
    }

    @Override
    public void sendVerifyCode(UiOptionActionCallBack callBack, String phone, String ticket, String randStr, String captchaType) {
        view.showLoadingDialog(view.getActivity().getString(R.string.uc_loading));
        SignInServer.<Object>request(SignInServer.SEND_CODE, new SignInServer.Reply<Object>() {
            @Override
            public void onSuccess(Object value) {
                view.dismissLoadingDialog();
                view.sendLoginEvent("hqyzm", "success");
                view.onSendCodeSuccess();
            }

            @Override
            public void onError(BaseNetException e) {
                // On failure the dialog is hidden through the caller's callback rather than the
                // view, and no event is recorded.
                callBack.hideLoadingDlg();
                view.onLoginFailed((int) e.getCode(), e.getMessage());
            }
        }, phone, ticket, randStr, captchaType);
    }

    @Override
    public void loginByVerifyCode(String phone, String code) {
        // Invalid input stops here, before the error tip is hidden or any request is sent.
        if (!view.isInputValid()) return;
        view.hideErrorTip();
        view.showLoadingDialog(view.getActivity().getString(R.string.uc_loading));
        SignInServer.<LoginModelV4>request(SignInServer.LOGIN_BY_CODE, new SignInServer.Reply<LoginModelV4>() {
            @Override
            public void onSuccess(LoginModelV4 model) {
                view.dismissLoadingDialog();
                // PHONE.ordinal() is 1, so the step page and the success event receive 1 as the
                // login type.
                continueLogin(model, UcLoginType.PHONE.ordinal());
            }

            @Override
            public void onError(BaseNetException e) {
                view.dismissLoadingDialog();
                view.sendLoginEventWithLabel("login", "fail", String.valueOf(e.getCode()));
                // The event gets the full code as text, but onLoginFailed gets it narrowed to int.
                view.onLoginFailed((int) e.getCode(), e.getMessage());
            }
        }, phone, code);
    }

    /**
     * The login is done once no step of it is left (processData is empty); otherwise the SDK page
     * of that step opens and returns to the login page with request code 100.
     */
    @Override
    public void continueLogin(LoginModelV4 loginModelV4, int loginType) {
        // A null model does nothing: it neither opens a page nor ends the login.
        if (loginModelV4 == null) return;
        // Only null counts as done, so an empty processData still opens the step page.
        if (loginModelV4.processData != null) {
            // The model and the type travel under the keys "loginmodelv4" and "loginType"; the
            // model fits in an extra because it is Serializable.
            Intent intent = new Intent(ACTION_LOGIN_PROCESS).putExtra("loginmodelv4", loginModelV4).putExtra("loginType", loginType);
            ContextUtils.startPage(view.getActivity(), intent, 100);
            return;
        }
        view.sendLoginEventWithLabel("login", "success", String.valueOf(loginType));
        view.finishLogin();
    }
}
