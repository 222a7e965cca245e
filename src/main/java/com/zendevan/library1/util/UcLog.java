/*
 * Sends each message straight to Logcat at debug or error level, with no switch.
 */
package com.zendevan.library1.util;

import android.util.Log;

/** Log of the user-center SDK. */
public final class UcLog {
    private UcLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
