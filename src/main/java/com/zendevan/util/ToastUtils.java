/*
 * Shows short success toasts and long error toasts, and builds and dismisses the blocking loading
 * dialog.
 */
package com.zendevan.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/** Toasts and the loading dialog of the SDK pages. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showSuccess(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        // Returned without being shown. The caller calls show, and later passes the dialog to
        // dismissDialog.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Not cancelable, so the back key cannot close it; only dismiss can.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // A null or already hidden dialog is left alone, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
