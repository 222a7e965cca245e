package util;

import android.util.Log;

/** Stack-trace text of a throwable for the log lines of the Uba SDK (app.device, uba model/utils). */
public final class ExceptionUtils {
    private ExceptionUtils() {}

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String toLogString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String stackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
