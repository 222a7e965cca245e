/*
 * Binder for third-party accounts, which the activity builds for QQ and WX. startBind launches the
 * platform authorization through AccountType, and a successful authorization passes act and code
 * to ThirdAccountBindPresenter. Unbinding goes straight to the presenter with the account's open
 * type. onBindSuccess, onUnbindSuccess and onError forward outcomes to the UnbindCallback saved by
 * the latest startBind or startUnbind. The bound flag is set only from outside, and on activity
 * destroy the activity, the login interface and the saved callback are released.
 */
package com.zendevan.module.administration;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zendevan.R;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.RequestException;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.util.UcLog;
import com.zendevan.util.ResUtils;

class ThirdAccountBinder implements AccountBinder, LifecycleObserver, BindErrorListener {
    private final AccountType accountType;

    @Nullable
    private Activity activity;
    private boolean bound = false;
    /**
     * Created in the constructor, which attaches this binder to it.
     */
    ThirdAccountBindPresenter presenter;
    /**
     * Belongs to the most recent startBind or startUnbind. A new call replaces it, so a
     * still-pending earlier operation reports to the newer callback.
     */
    private UnbindCallback callback;

    /**
     * Success forwards act and code to the presenter. Failure reports code 10006 and cancel
     * reports 10005 to the saved callback.
     */
    private final IThirdPartAuthCallback authCallback = new IThirdPartAuthCallback() {
        @Override
        public void onStart() {
            if (accountType != null) UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onStart");
        }

        @Override
        public void onAuthSuccess(String act, String code) {
            if (accountType != null) UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onAuthSuccess");
            // Without a presenter the authorization result can't be used, so it is reported as the
            // same 10006 failure as onFailed.
            if (presenter != null) {
                // 添加第三方绑定时回调的授权结果
                presenter.bindThirdAccount(act, code);
            } else if (callback != null) {
                callback.onError(new CustomResponseException(10006L, "授权失败"));
            }
        }

        @Override
        public void onFailed(int errCode, boolean isNet) {
            if (accountType != null) UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onFailed");
            if (callback != null) {
                callback.onError(new CustomResponseException(10006L, "授权失败"));
            }
        }

        @Override
        public void onCancel() {
            if (accountType != null) UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onCancel");
            if (callback != null) {
                callback.onError(new CustomResponseException(10005L, "授权取消"));
            }
        }
    };
    @Nullable
    private ThirdPartLoginInterface loginInterface;

    public ThirdAccountBinder(FragmentActivity activity, AccountType accountType) {
        this.accountType = accountType;
        this.presenter = new ThirdAccountBindPresenter();
        this.presenter.onAttach(this);
        this.activity = activity;
        if (activity != null) activity.getLifecycle().addObserver(this);

    }

    @Nullable
    @Override
    public UcLoginType getLoginType() {
        return accountType == null ? null : accountType.getLoginType();
    }

    @Override
    public String getAccountName() {
        return accountType == null ? "" : accountType.getName();
    }

    @Override
    public String getStatusText() {
        return ResUtils.getString(R.string.uc_admin_page_item_unbind);
    }

    @Override
    public boolean isBound() {
        // Changed only by setBound. The activity sets it to true when this row shows a
        // nickname.
        return bound;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Does nothing until startBind has produced a login interface.
        if (loginInterface != null) loginInterface.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startBind(UnbindCallback callback) {
        UcLog.d("ThirdAccountBinder", getAccountName() + "授权： startAuth");
        // Without an account type, the callback gets a RequestException at once and nothing is
        // stored.
        if (accountType == null) {
            if (callback != null) callback.onError(new RequestException());
            return;
        }

        // Must be stored before startAuth, because authCallback reads this field when the
        // authorization result comes back.
        this.callback = callback;
        // After onDestroy, activity is null, and that null goes to startAuth as is.
        this.loginInterface = accountType.startAuth(activity, authCallback);
    }

    @Override
    public void startUnbind(UnbindCallback callback) {
        this.callback = callback;
        // The outcome returns through onUnbindSuccess or onError. bound is not cleared here, since
        // the activity resets it when it reloads nicknames.
        if (presenter != null) this.presenter.unbindThirdAccount(accountType.getOpenType());
    }

    @Override
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    @Override
    public void onBindSuccess() {
        // Only a message is reported, and bound is left to the activity's nickname reload.
        if (callback != null) callback.onSuccess(ResUtils.getString(R.string.bind_success));
    }

    @Override
    public void onUnbindSuccess() {
        if (callback != null) callback.onSuccess(ResUtils.getString(R.string.unbind_success));
    }

    @Override
    public void onError(BaseNetException exception) {
        if (callback != null) callback.onError(exception);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        activity = null;
        if (loginInterface != null) loginInterface.removeCallBack();
        loginInterface = null;

        callback = null;
    }
}
