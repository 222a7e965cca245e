/*
 * Its single method takes the clicked view, like View.OnClickListener.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * Click that LimitedClickListener lets through.
 */
public interface OnLimitClickListener {

    void onClick(View view);
}
