/*
 * Static on/off switch and writer for push logging under the MPush tag. debug does the same as
 * log.
 */
package pushutil;

import android.util.Log;

/** The push SDK's log, written only while the push core is in debug mode. */
public final class Logger {
    private static final String TAG = "MPush";
    /**
     * Volatile so that a flag set on one thread is seen by logging on other threads, such as
     * push-task.
     */
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void debug(String message) {
        log(message);
    }
}
