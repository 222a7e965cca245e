/*
 * Shows a warning dialog with a title, a body text carrying link spans, and two buttons. setConfig
 * stores a PrivacyLinkHandler. initViews then finds the views and runs bindConfig once, so the
 * config must be set before the view is created. Empty texts and zero colors or resource ids leave
 * the layout's own values.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

import utils.PrivacySpanBuilder;
import utils.UiUtils;

import config.PrivacyLinkHandler;

public class PmsPrivacyWarningDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsPrivacyWarningDialog";
    public TextView titleView;
    public TextView contentView;
    public TextView positiveButton;
    public TextView negativeButton;

    public PrivacyLinkHandler config;

    /**
     * A background resource takes priority over a color. A missing color is defaulted and written
     * back into config, so other users of that object see it too. Both buttons are styled but
     * their visibility is never changed.
     */
    private void bindConfig() {
        if (config != null) {
            if (!TextUtils.isEmpty(config.title)) {
                titleView.setText(config.title);
            }
            if (!TextUtils.isEmpty(config.positiveText)) {
                positiveButton.setText(config.positiveText);
            }
            if (config.positiveTextColor != 0) {
                positiveButton.setTextColor(config.positiveTextColor);
            }
            if (!TextUtils.isEmpty(config.negativeText)) {
                negativeButton.setText(config.negativeText);
            }
            if (config.negativeTextColor != 0) {
                negativeButton.setTextColor(config.negativeTextColor);
            }
            if (config.positiveBackgroundRes != 0) {
                UiUtils.applyBackgroundRes(positiveButton, config.positiveBackgroundRes);
            } else {
                if (config.positiveBackgroundColor == 0) {
                    config.positiveBackgroundColor = Color.parseColor("#FF3097FD");
                }

                Drawable drawable = UiUtils.createBackground(getContext(), config.positiveBackgroundColor,
                        config.positiveBackgroundRadius, false);
                if (drawable != null) {
                    positiveButton.setBackgroundDrawable(drawable);
                }
            }

            if (config.negativeBackgroundRes != 0) {
                UiUtils.applyBackgroundRes(negativeButton, config.negativeBackgroundRes);
            } else {
                if (config.negativeBackgroundColor == 0) {
                    config.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }

                Drawable drawable = UiUtils.createBackground(getContext(), config.negativeBackgroundColor,
                        config.negativeBackgroundRadius, true);
                if (drawable != null) {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }

        }

        // Runs even when config is null: config and legacyClickListener are passed to
        // PrivacySpanBuilder as they are, and the built text replaces the content.
        SpannableStringBuilder contentBuilder = PrivacySpanBuilder.build(getContext(),
                R.string.pms_privacy_warning_content, config, legacyClickListener);
        // A transparent highlight keeps a tapped link span from showing a colored press
        // background.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(contentBuilder);
        // LinkMovementMethod routes touches to the clickable spans; without it the links in the
        // content would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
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
        return R.layout.pms_dialog_privacy_warning;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_privacy_warning_title_tv);
        contentView = view.findViewById(R.id.pms_privacy_warning_content_tv);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);

        bindConfig();
    }

    /**
     * Only stores the reference; bindConfig reads it once, during initViews.
     */
    public void setConfig(PrivacyLinkHandler config) {
        this.config = config;
    }
}
