/*
 * Binder for the app's own credentials: phone, email and password. isBound always returns false,
 * so every tap calls startBind, which opens the matching bind page through AccountType. Unbinding,
 * activity results and bound-state updates do nothing. It observes the host activity's lifecycle
 * and drops its activity reference on destroy.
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
import com.zendevan.util.ResUtils;

class SelfAccountBinder implements AccountBinder, LifecycleObserver {
    private AccountType accountType;

    @Nullable
    private Activity activity;

    public SelfAccountBinder(FragmentActivity activity, AccountType accountType) {
        this.accountType = accountType;
        this.activity = activity;
        // Registering as an observer is what lets onDestroy clear the activity reference. With a
        // null activity nothing is registered, and the reference stays null anyway.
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
        // Password rows get their own status text, and phone and email rows show the generic
        // unbound text.
        if (UcLoginType.PASSWORD.equals(accountType.getLoginType()))
            return ResUtils.getString(R.string.uc_admin_page_item_bind_password_result);
        return ResUtils.getString(R.string.uc_admin_page_item_unbind);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    /**
     * The callback is not used. After onDestroy, activity is null, and that null is passed on to
     * toBindPage.
     */
    @Override
    public void startBind(UnbindCallback callback) {
        //进入手机号、邮箱、密码数据绑定页面
        if (accountType != null) accountType.toBindPage(activity);
    }

    @Override
    public void startUnbind(UnbindCallback callback) {
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // no practical use
    }

    @Override
    public void setBound(boolean bound) {
        // no practical use
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        activity = null;
    }


}
