/*
 * Gates debug and info logs under one shared tag behind a static flag that starts false; enable
 * sets it, and nothing here clears it.
 */
package app.util;

import com.meizu.cloud.pushinternal.DebugLogger;

public class NetworkLogger {
    public static String TAG = "AndroidNetworking";
    public static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void debug(String message) {
        if (enabled) {
            DebugLogger.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            DebugLogger.i(TAG, message);
        }
    }
}
