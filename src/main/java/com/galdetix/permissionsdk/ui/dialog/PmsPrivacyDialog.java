/*
 * Shows the privacy agreement dialog, filling title, button texts, colours and backgrounds from a
 * PrivacyLinkHandler set through setPrivacyConfig. That config is applied only once, from
 * initViews, so it must be set before the view is created. It can also list permission
 * descriptions and function toggles in one scrollable container, and each toggle stores its state
 * in PrivacyPrefs under a key built from the function key. The content text is a span built by
 * PrivacySpanBuilder and made clickable. Depending on showNegativeButton, the negative action is
 * either the negative button or the close icon.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.ui.view.EPermissionScrollView;

import model.PermissionDescription;
import model.FunctionDescription;

import utils.PrivacySpanBuilder;
import utils.PrefKeyBuilder;
import utils.UiUtils;
import utils.PrivacyPrefs;

import config.PrivacyLinkHandler;

public class PmsPrivacyDialog extends AbstractPmsDialog {

    public static final String TAG = "PmsPrivacyDialog";
    public TextView titleView;
    public TextView contentView;
    public TextView positiveButton;
    public TextView negativeButton;
    public ImageView closeButton;
    /**
     * Assigned by setPrivacyConfig and read in getNegativeButton and applyUiConfig. When it is
     * null, the layout's own texts and styles stay in place.
     */
    public PrivacyLinkHandler uiConfig;
    public TextView supplementView;
    public LinearLayout descriptionContainer;
    public EPermissionScrollView descriptionScroll;

    @Override
    public View getNegativeButton() {
        // When showNegativeButton is false, the close icon acts as the negative control: tapping
        // it notifies onNegativeClick and dismisses the dialog.
        if (uiConfig != null && uiConfig.showNegativeButton) {
            return negativeButton;
        }
        return closeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy;
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // All of these ids must exist in pms_dialog_privacy, because applyUiConfig uses the views
        // without null checks.
        titleView = rootView.findViewById(R.id.pms_title_tv);
        contentView = rootView.findViewById(R.id.pms_privacy_content_tv);
        positiveButton = rootView.findViewById(R.id.pms_positive_btn);
        negativeButton = rootView.findViewById(R.id.pms_negative_btn);
        closeButton = rootView.findViewById(R.id.pms_close_iv);
        supplementView = rootView.findViewById(R.id.pms_supplement_text);
        descriptionContainer = rootView.findViewById(R.id.permission_description);
        descriptionScroll = rootView.findViewById(R.id.permission_description_container);
        applyUiConfig();
    }

    /**
     * 把入参中的UI配置应用到Dialog的视图上
     */
    public final void applyUiConfig() {
        // In every branch below, empty text or a zero colour or resource id means unset and keeps
        // the layout default.
        if (uiConfig != null) {
            if (!TextUtils.isEmpty(uiConfig.title)) {
                titleView.setText(uiConfig.title);
            }
            if (!TextUtils.isEmpty(uiConfig.positiveText)) {
                positiveButton.setText(uiConfig.positiveText);
            }
            if (uiConfig.positiveTextColor != 0) {
                positiveButton.setTextColor(uiConfig.positiveTextColor);
            }

            // A background resource takes priority. Only without one is a drawable built from the
            // colour and radius.
            if (uiConfig.positiveBackgroundRes != 0) { // 优先级最高：设置单一的完整图片样式
                UiUtils.applyBackgroundRes(positiveButton, uiConfig.positiveBackgroundRes);
            } else { // 按上面说的优先级，其他的，如果没有单一完整图片的话，就会查找其他的
                // A missing colour is replaced by a fixed default, and that default is written
                // back into uiConfig itself, so the shared config object is changed.
                if (uiConfig.positiveBackgroundColor == 0) {
                    uiConfig.positiveBackgroundColor = Color.parseColor("#FF3097FD");
                }
                Drawable positiveButtonDrawable = UiUtils.createBackground(getContext(), uiConfig.positiveBackgroundColor,
                        uiConfig.positiveBackgroundRadius, false);
                if (positiveButtonDrawable != null) {
                    positiveButton.setBackgroundDrawable(positiveButtonDrawable);
                }
            }

            // Only in this mode is the negative button shown and the close icon hidden. INVISIBLE
            // still reserves the icon's space, and without this flag both keep their inflated
            // visibility.
            if (uiConfig.showNegativeButton) {
                negativeButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(uiConfig.negativeText)) {
                    negativeButton.setText(uiConfig.negativeText);
                }
                if (uiConfig.negativeTextColor != 0) {
                    negativeButton.setTextColor(uiConfig.negativeTextColor);
                }
                if (uiConfig.negativeBackgroundRes != 0) {
                    UiUtils.applyBackgroundRes(negativeButton, uiConfig.negativeBackgroundRes);
                } else {
                    if (uiConfig.negativeBackgroundColor == 0) {
                        uiConfig.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                    }
                    Drawable negativeButtonDrawable = UiUtils.createBackground(getContext(), uiConfig.negativeBackgroundColor,
                            uiConfig.negativeBackgroundRadius, true);
                    if (negativeButtonDrawable != null) {
                        negativeButton.setBackgroundDrawable(negativeButtonDrawable);
                    }
                }
            }

            //隐私协议的补充说明文字
            if (!TextUtils.isEmpty(uiConfig.supplementText)) {
                // The supplement line becomes visible only when text is given.
                supplementView.setVisibility(View.VISIBLE);
                supplementView.setText(uiConfig.supplementText);
            }

            // 权限和功能说明共用一个列表，只隐藏第一项的分割线
            boolean isFirst = true;
            // 权限说明
            if (uiConfig.permissionDescriptions != null && uiConfig.permissionDescriptions.size() > 0) {
                // The content text is capped at 120 dp, converted to pixels, only when permission
                // descriptions are present.
                contentView.setMaxHeight(UiUtils.dp2px(getContext(), 120));
                for (PermissionDescription description : uiConfig.permissionDescriptions) {
                    // Rows are inflated without a parent, so they take the container's default
                    // layout params when added.
                    LinearLayout permissionView = (LinearLayout) LayoutInflater.from(
                            getContext()).inflate(R.layout.item_pms_permission_description, null);
                    ImageView permissionImage = permissionView.findViewById(R.id.pms_permission_image);
                    TextView permissionName = permissionView.findViewById(R.id.pms_permission_name);
                    TextView permissionDes = permissionView.findViewById(R.id.pms_permission_des);
                    View divider = permissionView.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(description.getName())) {
                        permissionName.setText(description.getName());
                    }
                    if (!TextUtils.isEmpty(description.getDescription())) {
                        permissionDes.setText(description.getDescription());
                    }
                    if (description.getIcon() != null) {
                        permissionImage.setImageDrawable(description.getIcon());
                    }
                    // isFirst is shared with the function loop, so only the very first row across
                    // both lists hides its divider. For example, with no permission descriptions,
                    // the first valid function row hides it.
                    if (isFirst) {
                        divider.setVisibility(View.GONE);
                        isFirst = false;
                    }
                    descriptionContainer.addView(permissionView);
                }
                // Rows are appended to descriptionContainer, and the scroll area is shown once
                // this list has any entries.
                descriptionScroll.setVisibility(View.VISIBLE);
            }
            // 功能开关
            if (uiConfig.functionList != null && uiConfig.functionList.size() > 0) {
                for (FunctionDescription function : uiConfig.functionList) {
                    // Null entries and entries without a key are skipped without a row, because
                    // the key names the stored switch value.
                    if (function == null || TextUtils.isEmpty(function.key)) {
                        continue;
                    }
                    LinearLayout functionView = (LinearLayout) LayoutInflater.from(
                            getContext()).inflate(R.layout.item_pms_function_description, null);
                    ImageView functionImage = functionView.findViewById(R.id.functionImage);
                    TextView functionName = functionView.findViewById(R.id.functionName);
                    TextView functionDes = functionView.findViewById(R.id.functionDes);
                    CheckBox functionSwitch = functionView.findViewById(R.id.functionSwitch);
                    View divider = functionView.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(function.name)) {
                        functionName.setText(function.name);
                    }
                    if (!TextUtils.isEmpty(function.description)) {
                        functionDes.setText(function.description);
                    }
                    if (function.icon != null) {
                        functionImage.setImageDrawable(function.icon);
                    }
                    if (isFirst) {
                        divider.setVisibility(View.GONE);
                        isFirst = false;
                    }
                    // Each listener captures its own key, so every row reads and writes a separate
                    // preference.
                    String switchKey = PrefKeyBuilder.buildKey(function.key);
                    // A stored value wins; defaultValue applies only when nothing is stored yet.
                    boolean switchCheckedStatus = PrivacyPrefs.getBoolean(switchKey,
                            function.defaultValue);
                    // Writing back persists the default, so a later change to defaultValue no
                    // longer affects this key.
                    PrivacyPrefs.putBoolean(switchKey, switchCheckedStatus);
                    functionSwitch.setChecked(switchCheckedStatus);
                    // Each toggle is saved immediately and is not reported to the click listeners.
                    functionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrivacyPrefs.putBoolean(switchKey, isChecked);
                        }
                    });
                    descriptionContainer.addView(functionView);
                }
                descriptionScroll.setVisibility(View.VISIBLE);
            }
        }
        // set privacy text onto textview
        SpannableStringBuilder strBuilder = PrivacySpanBuilder.build(
                getContext(), R.string.pms_privacy_content, uiConfig, legacyClickListener);
        // The span is built even when uiConfig is null and receives legacyClickListener, which may
        // also be null. A transparent highlight avoids a coloured flash when a link span is
        // tapped, and LinkMovementMethod makes the spans respond to taps.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(strBuilder);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null config leaves uiConfig unchanged. Call this before the dialog is shown, since the
     * config is applied only when the view is created.
     */
    public void setPrivacyConfig(PrivacyConfig config) {
        if (config != null) {
            this.uiConfig = config.privacyUIConfig;
        }
    }
}
