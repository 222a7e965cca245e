/*
 * Device checks: board-name tests for two vendors, the screen width, and EMUI version tests built
 * on a reflective read of system properties. Every EMUI check goes through readSystemProperty, and
 * a failed read yields the default.
 */
package env.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtils {

    public static final String MEIZU = "meizu";
    public static final String XIAOMI = "xiaomi";

    public static boolean isMeizu() {
        return MEIZU.equalsIgnoreCase(Build.BOARD);
    }

    /**
     * Returns 0 for a null context or when any step of reading the display metrics throws.
     */
    public static int getScreenWidth(Context context) {
        if(context==null){
            return 0;
        }
        int screenWidth = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }
    public static String getEmuiVersion() {
        return isEmui() ? getSystemProperty("ro.build.version.emui", "") : "";
    }


    public static String getSystemProperty(String key, String defaultValue) {
        return readSystemProperty(key, defaultValue);
    }
    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) by reflection; any exception,
     * such as the class or method being absent, is swallowed and defaultValue is returned.
     */
    public static String readSystemProperty(String key, String defaultValue) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            String ret = (String) clz.getMethod("get", String.class,String.class).invoke(null, key, defaultValue);
            return ret;
        } catch (Exception e) {
        }
        return defaultValue;
    }
    public static boolean isEmui3_0() {
        String version = getEmuiVersion();
        return version.contains("EmotionUI_3.0");
    }

    public static boolean isEmui() {
        if (TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))) {
            return false;
        }
        return true;
    }


    public static boolean isEmui3_1() {
        String version = getEmuiVersion();
        // Matches the exact value "EmotionUI 3" or any value containing "EmotionUI_3.1"; on
        // non-EMUI devices getEmuiVersion gives an empty string, so both tests fail.
        if ("EmotionUI 3".equals(version) || version.contains("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    public static boolean isEmui3() {
        return (isEmui3_0() || isEmui3_1());
    }

    public static boolean isXiaomi() {
        return XIAOMI.equalsIgnoreCase(Build.BOARD);
    }

}
