/*
 * Contract for one account row: it reports the account's kind and name and whether it is bound,
 * runs binding or unbinding with the outcome sent to an UnbindCallback, and receives the page's
 * activity results.
 */
package com.zendevan.module.administration;

import android.content.Intent;

import com.zendevan.library1.model.UcLoginType;

/** Binds and unbinds one kind of account for a row of the admin page. */
public interface AccountBinder {
    UcLoginType getLoginType();

    String getAccountName();

    String getStatusText();

    boolean isBound();

    void startBind(UnbindCallback callback);

    void startUnbind(UnbindCallback callback);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void setBound(boolean bound);
}
