/*
 * Wraps an AlertDialog.Builder in a chainable API. Message and button texts go to the builder,
 * clicks are routed to one DialogButtonListener, and show builds the dialog and keeps it so that
 * dismiss can close it later. The listener receives this wrapper, not the AlertDialog.
 */
package com.zendevan.view;

import android.app.Activity;
import android.app.AlertDialog;

/** A dialog with a message, a positive and a negative button. */
public class CommonDialog {
    public interface DialogButtonListener {
        void onPositiveClick(CommonDialog dialog);

        void onNegativeClick(CommonDialog dialog);
    }

    private final AlertDialog.Builder builder;
    /**
     * Read when a button is clicked, so setButtonListener may come before or after the button
     * texts.
     */
    private DialogButtonListener listener;
    /**
     * Null until show is called. If show runs more than once, only the latest dialog is held.
     */
    private AlertDialog dialog;

    private CommonDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public static CommonDialog create(Activity activity) {
        return new CommonDialog(activity);
    }

    public CommonDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CommonDialog setPositiveText(int textRes) {
        builder.setPositiveButton(textRes, (d, which) -> {
            if (listener != null) listener.onPositiveClick(this);
        });
        return this;
    }

    public CommonDialog setNegativeText(int textRes) {
        builder.setNegativeButton(textRes, (d, which) -> {
            if (listener != null) listener.onNegativeClick(this);
        });
        return this;
    }

    public CommonDialog setButtonListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        // Does nothing before show.
        if (dialog != null) dialog.dismiss();
    }
}
