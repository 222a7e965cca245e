/*
 * Compares Build.VERSION.SDK_INT with API 23 (M) to pick which checks run. On API 23 the runtime
 * check and the first vendor check apply while the second does not; on API 22 the runtime check is
 * off and both vendor checks apply.
 */
package util;

import android.os.Build;

/** Which permission checks apply on this Android version. */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Runtime permissions exist (Android 6.0 and later). */
    public static boolean checkVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Vivo's own permission manager decides on its Android 5.x and 6.0 ROMs. */
    public static boolean supportsVivoCheck() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
    }

    /** Lenovo's permission provider decides before runtime permissions. */
    public static boolean supportsLenovoCheck() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Both rechecks follow checkVersion, so they change together with it.
     */
    public static boolean supportsDeniedRecheck() {
        return checkVersion();
    }

    public static boolean supportsGrantedRecheck() {
        return checkVersion();
    }
}
