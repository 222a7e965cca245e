package com.zendevan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.login.BindPhoneNumModel;
import com.zendevan.login.LoginPresenter;
import com.zendevan.login.LoginPresenterImpl;
import com.zendevan.manager.ActivityStackManager;
import com.zendevan.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.MessageDialog;
import com.zendevan.view.VerifyCodeEditView;
import com.zendevan.view.callback.LoginView;

/**
 * Screen where the user enters the verification code sent to a phone number. It registers itself
 * with ActivityStackManager while alive and runs a 60-second resend countdown.
 */
public class LoginVerifyCodeActivity extends BaseActivity implements UiOptionActionCallBack {

    private VerifyCodeEditView codeEditView;
    private TextView hasSendTv;
    private TextView resendBtn;
    private TextView resendTv;
    private TextView errorTv;

    private String phoneNum;

    private LoginPresenter presenter;

    private Handler handler;

    private Dialog dialog;

    private Runnable countdownRunnable;
    private int countdown;

    LoginView loginListener = new LoginView() {
        @Override
        public void sendLoginEventWithLabel(String element, String action, String label) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", element, action, label, "");
        }

        @Override
        public void sendLoginEvent(String element, String action) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", element, action, "", "");
        }

        @Override
        public Activity getActivity() {
            return LoginVerifyCodeActivity.this;
        }

        @Override
        public void dismissLoadingDialog() {
            ToastUtils.dismissDialog(dialog);
        }

        @Override
        public void showLoadingDialog(String msg) {
            // Builds a new dialog only when none is showing, so repeated calls reuse the visible
            // one instead of stacking dialogs.
            if (dialog == null || !dialog.isShowing()) {
                dialog = ToastUtils.createLoadingDialog(LoginVerifyCodeActivity.this, msg);
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public boolean isInputValid() {
            return codeEditView != null
                    && !TextUtils.isEmpty(codeEditView.getCodeText())
                    && !TextUtils.isEmpty(phoneNum);
        }

        @Override
        public void onSendCodeSuccess() {
            initCountdown();
        }

        @Override
        public void hideErrorTip() {
            if (errorTv != null) {
                errorTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void finishLogin() {
            UserCenterSDK.getInstance().finishLoginActivity();
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            // Code 303 shows the message inline and clears the entered code so the user can
            // retype. Every other failure hides the inline text and shows a message dialog.
            if (code == 303) {
                // 显示错误提示
                if (errorTv != null) {
                    errorTv.setText(msg);
                    errorTv.setVisibility(View.VISIBLE);
                }
                codeEditView.clearCode();
            } else {
                if (errorTv != null) {
                    errorTv.setVisibility(View.INVISIBLE);
                }
                showError(msg);
            }
        }

        @Override
        public String getPhoneNum() {
            return phoneNum;
        }

        @Override
        public boolean hasPhoneNum() {
            return !TextUtils.isEmpty(phoneNum);
        }

        private void showError(String msg) {
            // Skips showing the dialog when ContextUtils.checkContext rejects this activity.
            if (!ContextUtils.checkContext(LoginVerifyCodeActivity.this)) {
                return;
            }
            MessageDialog messageDialog = MessageDialog.create(LoginVerifyCodeActivity.this);
            // An empty or null message falls back to the generic login-failed string.
            if (TextUtils.isEmpty(msg)) {
                messageDialog.setMessageRes(R.string.uc_login_failed);
            } else {
                messageDialog.setMessageText(msg);
            }
            messageDialog.show();
        }

        @Override
        public boolean onBindPhoneResult(boolean s, BindPhoneNumModel bindPhoneNumModel) {
            return true;
        }
    };

    @Override
    public int provideContentView() {
        return R.layout.uc_activity_login_verify_code_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityStackManager.getInstance().addActivity(this);

        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm", "yzm", "show", "", "");

        handler = new Handler();
        presenter = new LoginPresenterImpl(loginListener);
        hasSendTv = findViewById(R.id.verifyCodeHasSendTv);
        errorTv = findViewById(R.id.verifyCodeErrorTv);
        resendTv = findViewById(R.id.verifyCodeResendTv);
        resendBtn = findViewById(R.id.verifyCodeResendBtn);
        codeEditView = findViewById(R.id.VerifyCodeEt);

        Intent intent = getIntent();
        if (intent == null) {
            UcLog.e("LoginVerifyCodeActivity", "LoginVerifyCodeActivity receive intent is NULL");
            finish();
            return;
        }
        phoneNum = intent.getStringExtra("extra_key_phone_num");
        // Only an 11-digit number is reformatted. Any other value leaves the layout's default text
        // in hasSendTv.
        if (phoneNum != null && phoneNum.length() == 11) {
            // Format as "xxx xxxx xxxx"
            StringBuilder builder = new StringBuilder(phoneNum);
            // Inserts at the higher index first so the lower insert does not shift it. For
            // example, "13812345678" becomes "1381234 5678" and then "138 1234 5678".
            builder.insert(7, ' ');
            builder.insert(3, ' ');
            hasSendTv.setText(getString(R.string.uc_verify_code_has_send, builder.toString()));
        }

        codeEditView.setOnInputListener(sequence -> onCodeInput(sequence));

        resendBtn.setOnClickListener(v -> onResendClick(v));

        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));

        // The countdown starts on entry, so the resend button stays hidden for the first 60
        // seconds.
        initCountdown();
    }

    private void onCloseClick(View v) {
        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm", "close", "click", "", "");
        finish();
    }

    private void onCodeInput(CharSequence sequence) {
        // Login is requested only when both the phone number and the entered code are non-empty.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(sequence)) {
            return;
        }
        presenter.loginByVerifyCode(phoneNum, sequence.toString());
    }

    private void onResendClick(View v) {
        if (!TextUtils.isEmpty(phoneNum)) {
            presenter.sendVerifyCode(this, phoneNum, "", "", "");
            UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm", "hqyzm", "click", "", "");
        }
    }

    /**
     * Only request code 100 with result data is handled. Without "canSkip" the screen closes.
     * Otherwise processData is cleared before login continues with the returned model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && data != null) {
            LoginModelV4 loginModelV4 = (LoginModelV4) data.getSerializableExtra("loginmodelv4");
            boolean isCanSkip = data.getBooleanExtra("canSkip", false);
            if (isCanSkip) {
                loginModelV4.processData = null;
                presenter.continueLogin(loginModelV4, data.getIntExtra("loginType", 0));
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);

        // Removes the pending tick so the runnable does not touch views after destruction.
        stopCountdown();
    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void onViewInitialized() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void enterNextPage() {
        finish();
    }

    @Override
    public void hideLoadingDlg() {
        ToastUtils.dismissDialog(dialog);
    }

    @Override
    public void clearEditText() {
        finish();
    }

    private void initCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The first tick runs 1000 ms after beginCountdown has already shown 60, so the
                // sequence shown is 60, 59, …, 0, with one step per second.
                countdown--;
                if (resendTv != null) {
                    resendTv.setText(getString(R.string.uc_verity_code_resend_wait_sec, countdown));
                }
                // At 0 (or without a handler) the loop ends and stopCountdown swaps the waiting
                // text back to the resend button.
                if (countdown > 0 && handler != null) {
                    handler.postDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        beginCountdown();
    }

    private void beginCountdown() {
        // The countdown is reset to 60 every time it begins, including after a successful resend.
        countdown = 60;
        if (handler != null) {
            handler.postDelayed(countdownRunnable, 1000);
        }
        if (resendTv != null) {
            resendTv.setVisibility(View.VISIBLE);
            resendBtn.setVisibility(View.GONE);
            resendTv.setText(getString(R.string.uc_verity_code_resend_wait_sec, countdown));
        }
    }

    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        if (resendTv != null) {
            resendTv.setVisibility(View.GONE);
            resendBtn.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, String phoneNum) {
        if (context == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Intent intent = new Intent(context, LoginVerifyCodeActivity.class);
        intent.putExtra("extra_key_phone_num", phoneNum);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
