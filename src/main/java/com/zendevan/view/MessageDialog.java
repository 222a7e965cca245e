/*
 * Builds a one-button message dialog. The OK button has no listener, so clicking it just closes
 * the dialog, as AlertDialog does by default. The shown dialog is not kept, so it cannot be
 * dismissed from code.
 */
package com.zendevan.view;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog that shows one message with an OK button. */
public class MessageDialog {
    private final AlertDialog.Builder builder;

    private MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setMessageRes(int messageRes) {
        // setMessageRes and setMessageText set the same builder message, so whichever is called
        // later wins.
        builder.setMessage(messageRes);
        return this;
    }

    public MessageDialog setMessageText(String message) {
        builder.setMessage(message);
        return this;
    }

    public void show() {
        builder.show();
    }
}
