package app.errors;

import android.util.Log;

/** Stack-trace text of a throwable for the log lines of the lifecycle checker. */
public final class ExceptionUtils {
    private ExceptionUtils() {}

    public static String stackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
