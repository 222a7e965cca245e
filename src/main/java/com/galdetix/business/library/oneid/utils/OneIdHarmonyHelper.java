/*
 * Detects the OS brand by reflecting on the BuildEx class, and reads system properties through
 * SystemProperties.get by reflection. Each reflective failure is logged and turned into an empty
 * string or a default value. isHarmonyOsSystem gates readPureModeState, which reads the secure
 * setting only on the "harmony" brand.
 */
package com.galdetix.business.library.oneid.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class OneIdHarmonyHelper {

    private static final String TAG = "OneIdHarmonyHelper";

    /**
     * An empty value is treated like a missing property, so callers get defaultValue either way.
     * Throwable is caught because the class or method can be absent and raise linkage errors, not
     * just exceptions.
     */
    private static String getProp(String property, String defaultValue) {
        String value;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(clazz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            Log.w(TAG, "getProp: " + e.getMessage());
            value = defaultValue;
        }
        return value;
    }

    public static String harmonyOS() {
        // contains is looser than the equals in isHarmonyOsSystem, so a brand such as "harmonyos"
        // yields "AHOS" here but false there.
        return osBrandName().contains("harmony") ? "AHOS" : "";        //鸿蒙系统："AHOS"
    }

    public static String harmonyOsVersion() {
        String harmonyOsv = getProp("hw_sc.build.platform.version", "");
        OneIdLogUtils.logDebug("harmonyOsv: " + harmonyOsv);
        return harmonyOsv;
    }

    public static boolean isHarmonyOsSystem() {
        return osBrandName().equals("harmony");
    }

    private static String osBrandName() {
        String osName = "";
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");

            Method method = buildExClass.getMethod("getOsBrand");
            osName = (String) method.invoke(buildExClass);
            OneIdLogUtils.logDebug("osName: " + osName);
        } catch (Throwable e) {
            Log.w(TAG, "osBrandName: " + e.getMessage());
        }
        return osName;
    }

    public static int readPureModeState(Context context) {
        // Returns 1 off the brand, and also on the brand when context is null. On the brand, a
        // missing setting reads as 0, and the debug log reports 0 as pure mode being on.
        int state = 1;
        if (!isHarmonyOsSystem()) {
            OneIdLogUtils.logDebugTagged("", "harmonyPureModeState: false, is not harmonyOS");
            return state;
        }
        try {
            if (context != null) {
                state = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 0);
            }
        } catch (Exception e) {
            Log.w(TAG, "readPureModeState: " + e.getMessage());
        }
        OneIdLogUtils.logDebug("harmonyPureModeState: " + (state == 0));
        return state;
    }
}
