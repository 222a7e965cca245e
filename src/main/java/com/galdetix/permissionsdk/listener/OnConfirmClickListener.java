/*
 * Each method receives the view of the button that was clicked.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * Receives the positive and negative button clicks of a permission dialog.
 */
public interface OnConfirmClickListener {

    void onPositiveClick(View view);

    void onNegativeClick(View view);
}
