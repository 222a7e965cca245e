/*
 * Holds two process-wide static flags and a few static permission checks. The flags are plain
 * public fields, so setEnabled and direct writes change the same value that every caller sees.
 */
package app.permission;

import android.text.TextUtils;

import util.VersionUtils;

public class PermissionUtil {

    public static boolean debugMode = false;
    public static boolean enabled = true;

    @SuppressWarnings("deprecation")
    public static boolean isGranted(String... permissions) {
        return true;
    }

    /**
     * 判断权限是否需要显示理由
     */
    public static boolean isRationaleNeeded(String... permissions) {
        if (!VersionUtils.checkVersion()) {
            return false;
        }

        return false;
    }

    /**
     * 判断权限是否被禁用
     */
    public static boolean isBlocked(final String permission) {
        return false;
    }

    public static boolean isDebugKey(String key) {
        // A null or empty key returns false before lowercasing. Otherwise the test is a
        // case-insensitive substring match against either fixed fragment.
        return !TextUtils.isEmpty(key) && (key.toLowerCase().contains("x9s") || key.toLowerCase().contains("y75a"));
    }

    public static void setEnabled(boolean enabled) {
        PermissionUtil.enabled = enabled;
    }
}
