/*
 * Base DialogFragment that inflates a subclass layout, styles and locks the dialog window, and
 * wires the subclass's positive and negative buttons to shared click listeners. The lifecycle sets
 * the order: onCreateView inflates getLayoutId, then onViewCreated marks viewCreated and calls
 * initViews, then onActivityCreated configures the window and reads the buttons, so subclasses
 * must find their views in initViews. viewCreated is true from onViewCreated until a dismiss or
 * onDestroy. When the fragment is recreated from saved state, it dismisses itself instead of
 * showing again.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnLimitClickListener;

import log.Logger;

import click.LimitedClickListener;

import config.LegacyDialogAction;

public abstract class AbstractPmsDialog extends DialogFragment {

    public static final int MODE_DOUBLE_BUTTON = 0;
    public static final int MODE_SINGLE_BUTTON = MODE_DOUBLE_BUTTON + 1;
    /**
     * Gets both positive and negative clicks from the buttons wired in onActivityCreated. May be
     * null; legacyClickListener, if set, is notified after it.
     */
    public OnConfirmClickListener confirmClickListener;
    /**
     * Notified after confirmClickListener on each button click; PmsPrivacyDialog also passes it to
     * PrivacySpanBuilder for the content text.
     */
    @Deprecated
    public OnConfirmClickListener legacyClickListener = null;
    @Deprecated
    public LegacyDialogAction legacyDialogAction = null;
    /**
     * Set in onViewCreated and cleared by dismiss, dismissAllowingStateLoss and onDestroy.
     */
    public boolean viewCreated = false;


    /**
     * 窗口设置完成后供子类处理 dialog
     */
    public void onDialogPrepared(@NonNull Dialog dialog) {

    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Read in onActivityCreated, after initViews has run, so it may return a view found there;
     * returning null leaves the positive action unwired.
     */
    public abstract View getPositiveButton();

    /**
     * The view returned here notifies the listeners and then dismisses the dialog when clicked;
     * returning null leaves it unwired.
     */
    public abstract View getNegativeButton();

    /**
     * Called from onViewCreated with the freshly inflated root, before onActivityCreated reads the
     * buttons.
     */
    public abstract void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState);

    /**
     * Inflated by onCreateView without attaching it to the container.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Runs in onActivityCreated after onDialogPrepared, so it overrides any cancel settings a
     * subclass makes in that hook; back press and outside touches then cannot close the dialog.
     */
    public final void lockDialogDismiss(Dialog dialog) {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }


    /**
     * Dims the content behind to 50%, makes the window background transparent so the layout draws
     * its own background, and fixes the width to the pms_dialog_width dimension while the height
     * wraps its content.
     */
    public final void setupDialogWindow(Dialog dialog) {
        if (dialog != null) {
            hideTitleDivider(dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(0.5f);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout((int) getResources().getDimension(R.dimen.pms_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setConfirmClickListener(OnConfirmClickListener clickListener) {
        this.confirmClickListener = clickListener;
    }

    /**
     * 隐藏titleDivider
     */
    public final void hideTitleDivider(Dialog dialog) {
        // Any exception is printed and swallowed, so a failed divider lookup never stops the rest
        // of setupDialogWindow.
        try {
            if (dialog == null || dialog.getContext() == null) return;
            final int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // viewCreated is cleared after super so isViewCreated reports false once dismissal has
        // been requested.
        super.dismiss();
        viewCreated = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        viewCreated = false;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // No dialog means no window setup or locking, but the buttons are still wired below.
        if (dialog != null) {
            // 设置window属性
            setupDialogWindow(dialog);
            // dialog is prepared for caller
            onDialogPrepared(dialog);
            lockDialogDismiss(dialog);
        }

        // initViews has already run by this point, so subclass choices such as PmsPrivacyDialog
        // picking the close icon over the negative button take effect here.
        View positive = getPositiveButton();
        View negative = getNegativeButton();

        if (positive != null) {
            // The positive click only notifies listeners and never dismisses, so closing after
            // consent is left to the listener.
            positive.setOnClickListener(new LimitedClickListener(new OnLimitClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onPositiveClick(view);
                    }
                    if (legacyClickListener != null) {
                        legacyClickListener.onPositiveClick(view);
                    }
                }
            }));
        }

        if (negative != null) {
            negative.setOnClickListener(new LimitedClickListener(new OnLimitClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onNegativeClick(view);
                    }
                    if (legacyClickListener != null) {
                        legacyClickListener.onNegativeClick(view);
                    }
                    // Dismissal comes after both listeners, so they run while the dialog is still
                    // attached.
                    AbstractPmsDialog.this.dismiss();
                }
            }));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // This flag lets a fragment recreated from this bundle recognise in onViewStateRestored
        // that it is a restored instance.
        outState.putBoolean("isRestored", true);
        super.onSaveInstanceState(outState);
        Logger.d("onSaveInstanceState " + getClass().getSimpleName());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initViews(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A restored instance closes itself at once instead of reappearing. Exceptions from that
        // dismissal are printed and ignored.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRestored")) {
            try {
                dismissAllowingStateLoss();
                Logger.d("onViewStateRestored dismissAllowingStateLoss " + getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
