/*
 * Shows a one-button warning dialog. getLayoutId and initViews pick either the plain layout or the
 * runtime-permission layout, and the matching button id, from warningType. initViews then fills
 * empty fields of info from the inherited legacyDialogAction and binds the result to the views.
 * setWarningType and setInfo only take effect if called before getLayoutId and initViews read
 * those fields.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

import utils.UiUtils;

import config.LegacyDialogAction;

/**
 * Warning dialog whose layout and button view depend on warningType; its text, icon, background
 * and button style come from info, with empty fields filled from legacyDialogAction.
 */
public class PmsWarningDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsWarningDialog";

    public TextView titleText;//标题
    public TextView warningTitleText;//提示标题
    public TextView contentText;//正文
    public TextView positiveButton;//确定按钮
    public ImageView bgView;//背景图
    public ImageView iconView;//图标

    /**
     * A value of 0 selects pms_dialog_warning and pms_warning_positive_btn; any other value, not
     * only 1, selects the runtime layout and its button id.
     */
    public int warningType = 0;//0普通提示 1运行时权限

    public LegacyDialogAction info = null;

    @Override
    public View getNegativeButton() {
        // Returns null because the dialog exposes only the positive button to the base class.
        return null;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return warningType == 0 ? R.layout.pms_dialog_warning : R.layout.pms_dialog_runtime_warning;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // titleText, warningTitleText, iconView and bgView may be null when a layout lacks those
        // ids, and bindInfo checks for that. contentText and positiveButton are used unchecked, so
        // both layouts must contain them.
        titleText = view.findViewById(R.id.pms_title_tv);
        warningTitleText = view.findViewById(R.id.pms_warning_title_tv);
        contentText = view.findViewById(R.id.pms_warning_content_tv);
        if (warningType == 0) {
            positiveButton = view.findViewById(R.id.pms_warning_positive_btn);
        } else {
            positiveButton = view.findViewById(R.id.pms_runtime_warning_positive_btn);
        }
        iconView = view.findViewById(R.id.pms_warning_icon_iv);
        bgView = view.findViewById(R.id.pms_warning_bg_iv);
        // Merging has to run before binding; otherwise defaults from legacyDialogAction would
        // never reach the views.
        mergeInfo();
        bindInfo();
    }

    // 用默认配置补全未设置的字段
    private void mergeInfo() {
        // With no legacyDialogAction, info is bound as is. Empty strings count as unset, just like null,
        // and the defaults are written into the caller's own info object.
        if (legacyDialogAction == null) {
            return;
        }
        // info then becomes the legacyDialogAction object itself, so later writes such as the fallback
        // button color land on legacyDialogAction too.
        if (info == null) {
            info = legacyDialogAction;
            return;
        }

        if (TextUtils.isEmpty(info.title)) {
            info.title = legacyDialogAction.title;
        }
        if (TextUtils.isEmpty(info.warningTitle)) {
            info.warningTitle = legacyDialogAction.warningTitle;
        }
        if (TextUtils.isEmpty(info.content)) {
            info.content = legacyDialogAction.content;
        }

        if (info.icon == null) {
            info.icon = legacyDialogAction.icon;
        }
        if (info.background == null) {
            info.background = legacyDialogAction.background;
        }
        if (TextUtils.isEmpty(info.buttonText)) {
            info.buttonText = legacyDialogAction.buttonText;
        }
    }

    private void bindInfo() {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.title) && titleText != null) {
            titleText.setText(info.title);
        }
        if (!TextUtils.isEmpty(info.warningTitle) && warningTitleText != null) {
            warningTitleText.setText(info.warningTitle);
        }
        if (!TextUtils.isEmpty(info.content)) {
            // Empty content leaves the text's layout visibility untouched here; it is hidden only
            // by the combined check below.
            contentText.setText(info.content);
            contentText.setVisibility(View.VISIBLE);
        }
        if (info.icon != null && iconView != null) {
            iconView.setImageDrawable(info.icon);
            iconView.setVisibility(View.VISIBLE);
        }

        // Icon and content are hidden only when both are missing. For example, an icon with empty
        // content keeps the icon visible and leaves contentText at whatever visibility the layout
        // gives it.
        if (info.icon == null && TextUtils.isEmpty(info.content)){
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            if (contentText != null) {
                contentText.setVisibility(View.GONE);
            }
        }


        if (info.background != null && bgView != null) {
            bgView.setImageDrawable(info.background);
        }

        if (!TextUtils.isEmpty(info.buttonText)) {
            positiveButton.setText(info.buttonText);
        }
        // A value of 0 means unset, so a fully transparent color (int 0) cannot be chosen for the
        // text.
        if (info.buttonTextColor != 0) {
            positiveButton.setTextColor(info.buttonTextColor);
        }

        // A background resource takes priority over buttonColor, and buttonCornerRadius is then
        // ignored.
        if (info.buttonBackground != 0) {
            UiUtils.applyBackgroundRes(positiveButton, info.buttonBackground);
        } else {
            if (info.buttonColor == 0) {
                // The fallback color is written back into info, so it stays set on that object
                // after binding.
                info.buttonColor = Color.parseColor("#FF3097FD");
            }

            Drawable drawable = UiUtils.createBackground(getContext(), info.buttonColor, info.buttonCornerRadius, false);
            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

    }

    /**
     * The object passed in is kept by reference and may be changed by mergeInfo and bindInfo.
     */
    public void setInfo(LegacyDialogAction info) {
        this.info = info;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }
}
