/*
 * Shows a dialog with three text tabs over a ViewPager: a privacy-policy web page, an agreement
 * web page and, when the config lists functions, a page of per-function on/off switches. initViews
 * looks up the views, tints the indicator and calls bindConfig. bindConfig styles the buttons,
 * installs FunctionPagerAdapter and wires tab clicks and page changes to updateTabStyle. A tab
 * click moves the pager, and the page selection that follows restyles the tabs, so pager index and
 * tab highlight stay matched through 0, 1 and 2. uiConfig must be set through setPrivacyConfig
 * before the view is built; with it null, the layout's own texts stay and the pager gets no
 * adapter.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;

import model.FunctionDescription;

import utils.PrefKeyBuilder;
import utils.UiUtils;
import utils.PrivacyPrefs;

import config.PrivacyLinkHandler;

public class PmsPrivacyTabDialog extends AbstractPmsDialog implements View.OnClickListener {
    public static final String TAG = "PmsPrivacyTabDialog";
    /**
     * Text color given to each tab that is not the current page; the selected tab uses
     * uiConfig.selectedColor instead.
     */
    public static final int UNSELECTED_TEXT_COLOR = 0xff666666;
    public ViewPager viewPager;
    public TextView positiveButton;
    public TextView negativeButton;

    public TextView privacyTab;
    public TextView agreementTab;
    public TextView functionTab;
    /**
     * Drawn under the selected tab, while transparentIndicatorDrawable sits under the others; both
     * are loaded in initViews before updateTabStyle first runs.
     */
    public Drawable indicatorDrawable;
    public Drawable transparentIndicatorDrawable;

    /**
     * The same object is handed to FunctionPagerAdapter, and bindConfig writes default colors into
     * it.
     */
    public PrivacyLinkHandler uiConfig;


    /**
     * True only for a non-null config whose function list has at least one entry. Both the
     * function tab's visibility and the adapter's page count (3 versus 2) come from this test,
     * which keeps them in agreement. Entries are not inspected, so a list holding only null or
     * keyless items still counts.
     */
    public static boolean hasFunctionItemList(PrivacyLinkHandler config) {
        return config != null && config.functionList != null && config.functionList.size() > 0;
    }

    /**
     * An empty text, a zero color or a zero resource id counts as unset and leaves the layout's
     * value, so a color whose int value is 0 cannot be chosen.
     */
    private void bindConfig() {
        if (uiConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(uiConfig.positiveText)) {
            positiveButton.setText(uiConfig.positiveText);
        }
        if (uiConfig.positiveTextColor != 0) {
            positiveButton.setTextColor(uiConfig.positiveTextColor);
        }
        // A background resource takes priority; only without one is a drawable built from the
        // color and radius.
        if (uiConfig.positiveBackgroundRes != 0) {
            UiUtils.applyBackgroundRes(positiveButton, uiConfig.positiveBackgroundRes);
        } else {
            // The default is written back into uiConfig, so every later reader of the same config
            // object sees this blue as if it had been configured.
            if (uiConfig.positiveBackgroundColor == 0) {
                uiConfig.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            Drawable drawable = UiUtils.createBackground(getContext(), uiConfig.positiveBackgroundColor,
                    uiConfig.positiveBackgroundRadius, false);
            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

        // With showNegativeButton false, the visibility is left as the layout declares it rather
        // than forced to GONE.
        if (uiConfig.showNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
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

                Drawable drawable = UiUtils.createBackground(getContext(), uiConfig.negativeBackgroundColor,
                        uiConfig.negativeBackgroundRadius, true);
                if (drawable != null) {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }
        }

        // Hiding the tab when there is no function list means it cannot be clicked to reach index
        // 2, which the two-page adapter does not have.
        functionTab.setVisibility(hasFunctionItemList(uiConfig) ? View.VISIBLE : View.GONE);

        // The adapter holds the same uiConfig object, not a copy, so values written into uiConfig
        // here are the ones its function page reads.
        FunctionPagerAdapter adapter = new FunctionPagerAdapter(uiConfig);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires both for swipes and for setCurrentItem calls from onClick, so this one
                // path keeps the tab highlight in step with the pager.
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // An unset selected color takes the indicator's own blue, as the text of a selected tab.
        if (uiConfig.selectedColor == 0) {
            uiConfig.selectedColor = Color.parseColor("#FF3097FD");
        }
        // The page listener fires only on a change of page, so the starting page 0 has to be
        // styled by hand here.
        updateTabStyle(0);

        privacyTab.setOnClickListener(this);
        agreementTab.setOnClickListener(this);
        functionTab.setOnClickListener(this);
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
        return R.layout.pms_dialog_privacy_tab_style;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);

        privacyTab = view.findViewById(R.id.privacyTab);
        agreementTab = view.findViewById(R.id.agreenmentTab);
        functionTab = view.findViewById(R.id.functionTab);
        // Loaded before bindConfig runs, because its updateTabStyle(0) call puts these drawables
        // on the tabs.
        indicatorDrawable = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator);
        transparentIndicatorDrawable = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator_trans);
        // Tinting happens before bindConfig fills in a default selectedColor, so that default
        // reaches only the tab text, never this drawable.
        if (uiConfig != null && uiConfig.selectedColor != 0
                && indicatorDrawable instanceof GradientDrawable) {
            ((GradientDrawable) indicatorDrawable).setColor(uiConfig.selectedColor);
        }

        bindConfig();
    }

    /**
     * Index 0 is the privacy tab, 1 the agreement tab and 2 the function tab, matching the page
     * order in FunctionPagerAdapter. Any other index changes nothing, and so does a null uiConfig.
     */
    public final void updateTabStyle(int position) {
        if (uiConfig == null) {
            return;
        }
        switch (position) {
            case 0:
                privacyTab.setTextColor(uiConfig.selectedColor);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicatorDrawable);
                agreementTab.setTextColor(UNSELECTED_TEXT_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transparentIndicatorDrawable);
                functionTab.setTextColor(UNSELECTED_TEXT_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transparentIndicatorDrawable);
                break;
            case 1:
                privacyTab.setTextColor(UNSELECTED_TEXT_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transparentIndicatorDrawable);
                agreementTab.setTextColor(uiConfig.selectedColor);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicatorDrawable);
                functionTab.setTextColor(UNSELECTED_TEXT_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transparentIndicatorDrawable);
                break;
            case 2:
                privacyTab.setTextColor(UNSELECTED_TEXT_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transparentIndicatorDrawable);
                agreementTab.setTextColor(UNSELECTED_TEXT_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transparentIndicatorDrawable);
                functionTab.setTextColor(uiConfig.selectedColor);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicatorDrawable);
                break;
        }
    }

    /**
     * A null privacyConfig leaves uiConfig unchanged. uiConfig is read only while initViews runs,
     * so this must be called before the view is created.
     */
    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        if (privacyConfig != null) {
            uiConfig = privacyConfig.privacyUIConfig;
        }
    }

    @Override
    public void onClick(View v) {
        // Each index matches the page order in FunctionPagerAdapter.instantiateItem. The scroll is
        // animated, and the resulting onPageSelected restyles the tabs.
        if (v == privacyTab) {
            viewPager.setCurrentItem(0, true);
        } else if (v == agreementTab) {
            viewPager.setCurrentItem(1, true);
        } else if (v == functionTab) {
            viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Builds pages on demand: positions 0 and 1 are new WebViews loading the privacy and agreement
     * URLs, and position 2 is a list of function switches. Each page view also serves as its own
     * key object, which isViewFromObject compares by identity.
     */
    public static class FunctionPagerAdapter extends PagerAdapter {
        public PrivacyLinkHandler config;

        public FunctionPagerAdapter(PrivacyLinkHandler config) {
            this.config = config;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    view = createWebPage(container.getContext());
                    // Without a config the WebView is still added, but it loads nothing.
                    if (view != null && config != null) {
                        ((WebView) view).loadUrl(config.privacyUrl);
                    }
                    break;
                case 1:
                    view = createWebPage(container.getContext());
                    if (view != null && config != null) {
                        ((WebView) view).loadUrl(config.agreementUrl);
                    }
                    break;
                case 2:
                    view = createFunctionPage(container.getContext());
                    break;
            }
            // ViewPager removes pages that leave its offscreen range through destroyItem.
            // Returning to such a page runs this method again, which builds a new WebView and
            // loads the URL again.
            container.addView(view);
            return view;
        }

        /**
         * Returns null for a null context. Zoom and both scroll bars are switched off.
         */
        public final WebView createWebPage(Context context) {
            if (context != null) {
                WebView webView = new WebView(context);
                webView.getSettings().setSupportZoom(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling makes the WebView stop loading any page whose certificate
                        // check failed, instead of continuing.
                        handler.cancel();
                    }
                });
                return webView;
            }
            return null;
        }

        public final View createFunctionPage(Context context) {
            if (context == null) {
                return null;
            }

            // Vertical list with 25 dp of padding on the top and sides and none at the bottom.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = UiUtils.dp2px(context, 25.0F);
            layout.setPadding(padding, padding, padding, 0);
            if (config != null && config.functionList != null && config.functionList.size() > 0) {
                boolean hasData = false;
                for (FunctionDescription description : config.functionList) {
                    // The key names the stored preference, so an entry without one cannot be shown
                    // as a switch.
                    if (description == null || TextUtils.isEmpty(description.key)) {
                        continue;
                    }
                    LinearLayout functionItem = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.item_pms_function_description_tab, null);
                    View mainLayout = functionItem.findViewById(R.id.mainLayout);
                    ImageView functionImage = functionItem.findViewById(R.id.functionImage);
                    TextView functionName = functionItem.findViewById(R.id.functionName);
                    TextView functionDes = functionItem.findViewById(R.id.functionDes);
                    CheckBox switchBtn = functionItem.findViewById(R.id.functionSwitch);
                    View divider = functionItem.findViewById(R.id.pms_per_divider);

                    if (!TextUtils.isEmpty(description.name)) {
                        functionName.setText(description.name);
                    }
                    if (!TextUtils.isEmpty(description.description)) {
                        functionDes.setText(description.description);
                    }
                    if (description.icon != null) {
                        functionImage.setImageDrawable(description.icon);
                    }
                    // Only the first item actually added hides its divider, so dividers appear
                    // between items; entries skipped above do not count.
                    if (!hasData) {
                        divider.setVisibility(View.GONE);
                        hasData = true;
                    }

                    Drawable bgDrawable = context.getResources().getDrawable(R.drawable.pms_function_item_bg);
                    // Adds a 1 dp border in selectedColor. Without a color, or when the drawable
                    // is not a GradientDrawable, mainLayout keeps its layout background.
                    if (config.selectedColor != 0 && bgDrawable instanceof GradientDrawable) {
                        ((GradientDrawable) bgDrawable).setStroke(UiUtils.dp2px(context, 1.0F), config.selectedColor);
                        mainLayout.setBackground(bgDrawable);
                    }

                    // Reading with the entry's default and writing the result back at once stores
                    // the default on first display, so a saved value exists before the user
                    // touches the switch.
                    final String prefKey = PrefKeyBuilder.buildKey(description.key);
                    boolean checked = PrivacyPrefs.getBoolean(prefKey, description.defaultValue);
                    PrivacyPrefs.putBoolean(prefKey, checked);
                    // Set before the listener is attached, so the initial state triggers no extra
                    // write.
                    switchBtn.setChecked(checked);

                    switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrivacyPrefs.putBoolean(prefKey, isChecked);
                        }
                    });

                    layout.addView(functionItem);
                }
            }
            return layout;
        }

        @Override
        public int getCount() {
            // Must agree with the function tab's visibility; both use hasFunctionItemList.
            return hasFunctionItemList(config) ? 3 : 2;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
