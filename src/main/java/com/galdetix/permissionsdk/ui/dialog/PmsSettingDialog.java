/*
 * Shows a dialog that points the user to settings, in one of two layouts. When settingMode is 1
 * both buttons show; any other value shows only the positive button, with side margins. initViews
 * finds the views, then fillDefaultConfig merges the legacyDialogAction texts into config, then
 * bindConfig applies config. setConfig and setSettingMode must therefore run before the view is
 * created.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

import utils.UiUtils;

import config.LegacyDialogAction;

public class PmsSettingDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsSettingDialog";
    public TextView titleView;
    public TextView foreverRejectTitleView;
    public TextView foreverRejectContentView;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * 1 selects the two-button layout; every other value, including the default 0, selects the
     * single-button one.
     */
    public int settingMode = 0;
    /**
     * Remains null only when neither setConfig nor legacyDialogAction supplies one, and bindConfig
     * then leaves the layout untouched.
     */
    public LegacyDialogAction config = null;

    private void bindConfig() {
        // getActivity is null while the dialog is detached; bindConfig then returns before
        // applying even the mode-specific layout.
        Context context = getActivity();
        if (config == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.title)) {
            titleView.setText(config.title);
        }
        if (!TextUtils.isEmpty(config.foreverRejectTitle)) {
            foreverRejectTitleView.setText(config.foreverRejectTitle);
        }
        if (!TextUtils.isEmpty(config.foreverRejectContent)) {
            foreverRejectContentView.setText(config.foreverRejectContent);
        }

        if (config.positiveTextColor != 0) {
            positiveButton.setTextColor(config.positiveTextColor);
        }
        if (config.positiveBackgroundRes != 0) {
            UiUtils.applyBackgroundRes(positiveButton, config.positiveBackgroundRes);
        } else {
            if (config.positiveBackgroundColor == 0) {
                config.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            Drawable drawable = UiUtils.createBackground(context, config.positiveBackgroundColor,
                    config.positiveBackgroundRadius, false);
            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

        // Margins are changed on the existing params, and setLayoutParams is called again so the
        // change takes effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
        // Mode 1 removes the side margins so the two buttons share the row; the other branch adds
        // 30 dp on each side around the single button.
        if (settingMode == 1) {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setText(context.getString(R.string.go_setting_right_now));
            if (params != null) {
                params.leftMargin = 0;
                params.rightMargin = 0;
                positiveButton.setLayoutParams(params);
            }

            // The negative text color and background are applied only in this mode, because the
            // button is GONE in the other.
            if (config.negativeTextColor != 0) {
                negativeButton.setTextColor(config.negativeTextColor);
            }
            if (config.negativeBackgroundRes != 0) {
                UiUtils.applyBackgroundRes(negativeButton, config.negativeBackgroundRes);
            } else {
                if (config.negativeBackgroundColor == 0) {
                    config.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }

                Drawable drawable = UiUtils.createBackground(context, config.negativeBackgroundColor,
                        config.negativeBackgroundRadius, true);
                if (drawable != null) {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }
        } else {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setText(context.getString(R.string.pms_go_setting));
            if (params != null) {
                params.leftMargin = UiUtils.dp2px(context, 30.0F);
                params.rightMargin = UiUtils.dp2px(context, 30.0F);
                positiveButton.setLayoutParams(params);
            }
        }

        // 重写用户配置的按钮文字，此处设置放到后面可以优先使用用户配置
        if (!TextUtils.isEmpty(config.positiveText)) {
            positiveButton.setText(config.positiveText);
        }
        if (!TextUtils.isEmpty(config.negativeText)) {
            negativeButton.setText(config.negativeText);
        }

    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_setting;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_title_tv);
        foreverRejectTitleView = view.findViewById(R.id.pms_forever_reject_title_tv);
        foreverRejectContentView = view.findViewById(R.id.pms_forever_reject_content_tv);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);

        // The merge has to run first so that bindConfig sees the filled-in texts; in the reverse
        // order, legacyDialogAction's texts would never appear.
        fillDefaultConfig();
        bindConfig();
    }

    public void setConfig(LegacyDialogAction config) {
        this.config = config;
    }

    /**
     * Fills only the empty text fields, changing the caller's config in place. With no config,
     * config becomes the legacyDialogAction object itself, so the color defaults written later in
     * bindConfig land on legacyDialogAction too. Does nothing when legacyDialogAction is null.
     */
    public final void fillDefaultConfig() {
        if (legacyDialogAction != null) {
            if (config != null) {

                // 需要使用默认值了
                if (TextUtils.isEmpty(config.title)) {
                    config.title = legacyDialogAction.title;
                }
                if (TextUtils.isEmpty(config.foreverRejectTitle)) {
                    config.foreverRejectTitle = legacyDialogAction.foreverRejectTitle;
                }
                if (TextUtils.isEmpty(config.foreverRejectContent)) {
                    config.foreverRejectContent = legacyDialogAction.foreverRejectContent;
                }
                if (TextUtils.isEmpty(config.positiveText)) {
                    config.positiveText = legacyDialogAction.positiveText;
                }
                if (TextUtils.isEmpty(config.negativeText)) {
                    config.negativeText = legacyDialogAction.negativeText;
                }
            } else {
                // 没有单独配置，需要使用默认值
                config = legacyDialogAction;
            }
        }
    }

    /**
     * Read only by bindConfig during initViews, so changing it afterward does not change the
     * layout of a dialog already shown.
     */
    public void setSettingMode(int mode) {
        this.settingMode = mode;
    }
}
