/*
 * Writes warnings to the system log under the fixed tag "Permission"; not instantiable.
 */
package util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Permission";

    private Logger() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
