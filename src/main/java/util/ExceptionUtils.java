/*
 * Turns a throwable into log text, either the full trace or one line.
 */
package util;

import android.util.Log;

/** Text of a throwable for the log lines of the Uba SDK (app.device, app.storage, uba core/model/utils). */
public final class ExceptionUtils {
    private ExceptionUtils() {}

    public static String stackTraceToString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    /** Short text: the class and message only. */
    public static String toMessage(Throwable e) {
        // Gives "null" for null, else the class name plus ": message" when there is a message.
        return String.valueOf(e);
    }
}
