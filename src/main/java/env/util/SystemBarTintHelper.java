package env.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Class to manage status and navigation bar tint effects when using
 * translucent system UI modes.
 *
 */
public class SystemBarTintHelper {

    /**
     * The default system bar tint color value.
     */
    public static final int TINT_COLOR = 0x99000000;
    
    /**
     * The tag of tint view
     */
    public static final String TINT_VIEW_TAG = "tag_status_bar_tint_view";
    
    public final SystemBarConfig config;
    /**
     * The tint flags record whether the bar is translucent. A bar view exists only when its flag
     * is true, so every setter checks the flag before touching the view.
     */
    public boolean statusTintEnabled;
    /**
     * This holds the last requested visibility even when no view exists, so isStatusBarEnabled can
     * be true while nothing is shown.
     */
    public boolean statusEnabled;
    public boolean navTintEnabled;
    public boolean navEnabled;
    public View statusBarView;
    public View navBarView;
    
    /**
     * Creates the tint views for the translucent system bars of the host activity.
     *
     * @param activity The host activity.
     */
    @TargetApi(19)
    public SystemBarTintHelper(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup)win.getDecorView();
        
        // Get the theme configuration
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowTranslucentStatus,
                android.R.attr.windowTranslucentNavigation
        });
        
        try {
            // Check if the system bar tints are enabled (or already handled)
            statusTintEnabled = ta.getBoolean(0, false);
            navTintEnabled = ta.getBoolean(1, false);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            ta.recycle();
        }
        
        // The translucent window flags enable tinting as well
        int winFlags = win.getAttributes().flags;
        // The window flags can only turn tinting on, never off, so either the theme attribute or
        // the flag is enough.
        if ((winFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            statusTintEnabled = true;
        }
        if ((winFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            navTintEnabled = true;
        }
        
        // Create a tint managed configuration
        config = new SystemBarConfig(activity, statusTintEnabled, navTintEnabled);
        
        // If the host activity does not have a nav bar, disable the feature
        if (!config.hasNavBar()) {
            // With no nav view created, every nav bar setter becomes a no-op.
            navTintEnabled = false;
        }
        
        // Setup tinting views for the windows
        if (statusTintEnabled) {
            // navTintEnabled must be final before this call, because initStatusBarView reads it to
            // reserve space for a side nav bar.
            initStatusBarView(activity, decorViewGroup);
        }

        if (navTintEnabled) {
            initNavBarView(activity, decorViewGroup);
        }
    }

    /**
     * Moves a title bar out from under a translucent status bar: its top padding, and a fixed
     * height, grow by the status bar height. In other windows the view stays as it is.
     */
    public static void adjustForStatusBar(View view) {
        if (view == null || !(view.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int statusBarHeight = new SystemBarConfig(activity, true, false).getStatusBarHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static String emulatorMainKeys = null;
    static {
        // Read once at class load. A missing class or method, or any other failure, leaves the
        // value null, and then detectNavBar relies on the resource alone.
        try{
            Class systemPropertys = Class.forName("android.os.SystemProperties");
            Method getKeyProperty = systemPropertys.getDeclaredMethod("get", String.class);
            getKeyProperty.setAccessible(true);
            emulatorMainKeys = (String)getKeyProperty.invoke(null, "qemu.hw.mainkeys");
        }catch(Throwable ignored){
            emulatorMainKeys = null;
        }
    }
    public static String getEmulatorMainKeys()
    {
        return emulatorMainKeys;
    }
    
    /**
     * Init status bar tint view
     */
    public final void initStatusBarView(Context context,ViewGroup decorViewGroup) {
        // The view starts GONE and appears only after setStatusBarEnabled(true). It is added last
        // to the decor view, so it draws above the content.
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 
                config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // With the nav bar on the right, the status tint stops short of it. For example, a 126 px
        // nav width leaves a 126 px right margin.
        if (navTintEnabled && !config.isNavigationAtBottom()) {
            // If nav bar available, statusBarView can't cover nav bar view
            params.rightMargin = config.getNavBarWidth();
        }
        
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(TINT_COLOR);
        statusBarView.setVisibility(View.GONE);
        // Only the status view is tagged, so a findViewWithTag lookup with TINT_VIEW_TAG never
        // returns the nav view.
        statusBarView.setTag(TINT_VIEW_TAG);
        decorViewGroup.addView(statusBarView);
    }
    
    /**
     * Init nav bar tint view
     */
    public final void initNavBarView(Context context,ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        
        // At the bottom the view is full width and navBarHeight tall. On the right it is
        // navBarWidth wide and full height.
        if (this.config.isNavigationAtBottom()) {
            // nav bar position bottom
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 
                    config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            // nav bar position right
            params = new FrameLayout.LayoutParams(
                    config.getNavBarWidth(), 
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(TINT_COLOR);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }
    
    /**
     * Apply the specified alpha to the system bar tints.
     * 
     * @param alpha The alpha to use.
     */
    @TargetApi(11)
    public void setTintAlpha(float alpha) {
        setStatusBarAlpha(alpha);
        setNavBarAlpha(alpha);
    }
    
    /**
     * Apply the specified alpha to the status bar.
     * 
     * @param alpha The alpha to use.
     */
    @TargetApi(11)
    public void setStatusBarAlpha(float alpha) {
        if (statusTintEnabled) {
            // View alpha multiplies the colour's own alpha. TINT_COLOR has alpha 0x99, which is
            // 153/255 = 0.6, so alpha 0.5 gives an overall 0.3.
            statusBarView.setAlpha(alpha);
        }
    }
    
    /**
     * Apply the specified alpha to the navigation bar.
     * 
     * @param alpha The alpha to use.
     */
    @TargetApi(11)
    public void setNavBarAlpha(float alpha) {
        if (navTintEnabled) {
            navBarView.setAlpha(alpha);
        }
    }
 
    /**
     * Apply the specified color tint to all system UI bars.
     * 
     * @param color The color of the background tint.
     */
    public void setTintColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }
    
    /**
     * Apply the specified drawable or color resource to all system UI bars.
     * 
     * @param res The identifier of the resource.
     */
    public void setTintResource(int res) {
        setStatusBarResource(res);
        setNavBarResource(res);
    }
    
    /**
     * Apply the specified drawable to all system UI bars.
     * 
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setTintDrawable(Drawable drawable) {
        setStatusBarDrawable(drawable);
        setNavBarDrawable(drawable);
    }
    
    /**
     * Apply the specified color tint for all status bar.
     * 
     * @param color The color of the background tint.
     */
    public void setStatusBarColor(int color) {
        if (statusTintEnabled) {
            statusBarView.setBackgroundColor(color);
        }
    }
 
    /**
     * Apply the specified drawable or color resource for all status bar.
     * 
     * @param res The identifier of the resource.
     */
    public void setStatusBarResource(int res) {
        if (statusTintEnabled) {
            statusBarView.setBackgroundResource(res);
        }
    }
    
    /**
     * Apply the specified drawable for all status bar.
     * 
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setStatusBarDrawable(Drawable drawable) {
        if (statusTintEnabled) {
            statusBarView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Apply the specified color tint for the navigation bar.
     * 
     * @param color The color of the background tint.
     */
    public void setNavBarColor(int color) {
        if (navTintEnabled) {
            navBarView.setBackgroundColor(color);
        }
    }
 
    /**
     * Apply the specified drawable or color resource for the navigation bar.
     * 
     * @param res The identifier of the resource.
     */
    public void setNavBarResource(int res) {
        if (navTintEnabled) {
            navBarView.setBackgroundResource(res);
        }
    }
    
    /**
     * Apply the specified drawable for the navigation bar.
     * 
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setNavBarDrawable(Drawable drawable) {
        if (navTintEnabled) {
            navBarView.setBackgroundDrawable(drawable);  
        }
    }

    /**
     * Whether tinting is enabled for the status bar.
     */
    public boolean isStatusBarEnabled() {
        return statusEnabled;
    }
    
    /**
     * Enable tinting of the status bar.
     * 
     * @param enabled True to enable, False to disable.
     */
    public void setStatusBarEnabled(boolean enabled) {
        this.statusEnabled = enabled;
        if (statusTintEnabled) {
            // Only visibility changes here. Colour and alpha set earlier are kept.
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Whether tinting is enabled for the navigation bar.
     */
    public boolean isNavBarEnabled() {
        return navEnabled;
    }

    /**
     * Enable tinting of the navigation bar.
     * 
     * @param enabled True to enable, False to disable.
     */
    public void setNavBarEnabled(boolean enabled) {
        this.navEnabled = enabled;
        if (navTintEnabled) {
            navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
 
    /**
     * Get the system bar configuration.
     * 
     * @return The system bar configuration for the current device configuration.
     */
    public SystemBarConfig getConfig() {
        return config;
    }

    
    /**
     * Class which describes system bar sizing and other characteristics for the current
     * device configuration.
     *
     */
    public static class SystemBarConfig {
        
        public static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
        
        public static final String NAV_BAR_HEIGHT_RES = "navigation_bar_height";
        public static final String NAV_BAR_HEIGHT_LANDSCAPE_RES = "navigation_bar_height_landscape";
        public static final String NAV_BAR_WIDTH_RES = "navigation_bar_width";
        public static final String SHOW_NAV_BAR_RES = "config_showNavigationBar";
        
        public final int statusBarHeight;
        public final int actionBarHeight;
        public final boolean navBarPresent;
        public final int navBarHeight;
        public final int navBarWidth;
        public final boolean portrait;
        public final float smallestWidthDp;
        public final boolean translucentStatus;
        public final boolean translucentNav;
        
        /**
         * Every value is read once. After a rotation this config still describes the old
         * orientation until a new helper is built.
         */
        public SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
            Resources res = activity.getResources();

            // portrait must be set before calcNavBarHeight runs, because that method reads it to
            // choose the resource key.
            this.portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            this.smallestWidthDp = getSmallestWidthDp(activity);

            this.statusBarHeight = getDimenPixelSize(res, STATUS_BAR_HEIGHT_RES);
            this.actionBarHeight = calcActionBarHeight(activity);

            this.navBarHeight = calcNavBarHeight(activity);
            this.navBarWidth = calcNavBarWidth(activity);
            // Presence follows from the height, so a nav bar whose height resource is missing
            // counts as absent.
            this.navBarPresent = this.navBarHeight > 0;

            this.translucentStatus = translucentStatusBar;
            this.translucentNav = translucentNavBar;
        }

        /**
         * Should a navigation bar appear at the bottom of the screen in the current
         * device configuration? A navigation bar may appear on the right side of
         * the screen in certain configurations.
         * 
         * @return True if navigation should appear at the bottom of the screen, False otherwise.
         */
        public boolean isNavigationAtBottom() {
            // Devices with a smallest width of 600 dp or more keep the bar at the bottom in any
            // orientation. For example, 1080 px at density 2.75 is 392.7 dp, so in landscape the
            // bar goes on the right.
            return (this.smallestWidthDp >= 600 || this.portrait);
        }
        
        /**
         * Get the height of the system status bar.
         * 
         * @return The height of the status bar (in pixels).
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }
        
        /**
         * Get the height of the action bar.
         * 
         * @return The height of the action bar (in pixels).
         */
        public int getActionBarHeight() {
            return actionBarHeight;
        }
        
        /**
         * Does this device have a system navigation bar?
         * 
         * @return True if this device uses soft key navigation, False otherwise.
         */
        public boolean hasNavBar() {
            return navBarPresent;
        }
        
        /**
         * Get the height of the system navigation bar.
         * 
         * @return The height of the navigation bar (in pixels). If the device does not have
         * soft navigation keys, this will always return 0.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }
        
        /**
         * Get the width of the system navigation bar when it is placed vertically on the screen.
         * 
         * @return The width of the navigation bar (in pixels). If the device does not have
         * soft navigation keys, this will always return 0.
         */
        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * Get the layout inset for any system UI that appears at the top of the screen.
         *
         * @param withActionBar True to include the height of the action bar, False otherwise.
         * @return The layout inset (in pixels).
         */
        public int getTopInset(boolean withActionBar) {
            // For example, a 72 px status bar and a 168 px action bar give 240 with the action bar
            // and 72 without. When the status bar is not translucent, only the action bar counts.
            return (this.translucentStatus ? this.statusBarHeight : 0) +
                    (withActionBar ? this.actionBarHeight : 0);
        }
        
        /**
         * Get the layout inset for any system UI that appears at the bottom of the screen.
         * 
         * @return The layout inset (in pixels).
         */
        public int getBottomInset() {
            // The bottom and right insets exclude each other, so at most one is non-zero.
            return (this.translucentNav && isNavigationAtBottom()) ? this.navBarHeight : 0;
        }
        
        /**
         * Get the layout inset for any system UI that appears at the right of the screen.
         * 
         * @return The layout inset (in pixels).
         */
        public int getRightInset() {
            return (this.translucentNav && !isNavigationAtBottom()) ? this.navBarWidth : 0;
        }

        public final int getDimenPixelSize(Resources res, String resName) {
            int resId = res.getIdentifier(resName, "dimen", "android");
            // getIdentifier returns 0 for an unknown name, and a missing resource then gives size
            // 0.
            if (resId > 0)
                return res.getDimensionPixelSize(resId);
            return 0;
        }

        @SuppressLint("NewApi")
        public final float getSmallestWidthDp(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // Real metrics include the system bars, so the result does not shrink when bars are
            // visible.
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        @TargetApi(14)
        public final int calcActionBarHeight(Context context) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            return TypedValue.complexToDimensionPixelSize(
                    tv.data, context.getResources().getDisplayMetrics());
        }
        
        @TargetApi(14)
        public final int calcNavBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (this.detectNavBar(context)) {
                String key;
                if (this.portrait) {
                    key = NAV_BAR_HEIGHT_RES;
                } else {
                    // Landscape height comes from its own resource, which can differ from the
                    // portrait one.
                    key = NAV_BAR_HEIGHT_LANDSCAPE_RES;
                }
                result = getDimenPixelSize(res, key);
            }
            return result;
        }
        
        @TargetApi(14)
        public final int calcNavBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (this.detectNavBar(context)) {
                // The width resource does not depend on orientation. It is used only when the bar
                // sits on the right.
                result = getDimenPixelSize(res, NAV_BAR_WIDTH_RES);
            }
            return result;
        }
        
        @TargetApi(14)
        public final boolean detectNavBar(Context context) {
            Resources res = context.getResources();
            boolean hasNav = false;
            int resId = res.getIdentifier(SHOW_NAV_BAR_RES, "bool", "android");
            if (resId != 0) {
                // When present, the framework resource gives the first answer. The emulator
                // property can still override it: "1" forces no nav bar and "0" forces one.
                hasNav = res.getBoolean(resId);
                // The emulator's main keys setting overrides the resource
                if ("1".equals(SystemBarTintHelper.getEmulatorMainKeys())) {
                    hasNav = false;
                } else if ("0".equals(SystemBarTintHelper.getEmulatorMainKeys())) {
                    hasNav = true;
                }
            } else {// fallback
                // Without the resource, a device with no permanent menu key is taken to have an
                // on-screen nav bar.
                hasNav = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
            return hasNav;
        }
    }
}
