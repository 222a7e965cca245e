package errors;

import android.util.Log;

/** Stack-trace text of a throwable for the log lines of app.storage. */
public final class ExceptionUtils {
    private ExceptionUtils() {}

    public static String stackTraceToString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
