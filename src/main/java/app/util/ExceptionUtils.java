package app.util;

/** Short text of a throwable (class and message) for the device helpers' log lines. */
public final class ExceptionUtils {
    private ExceptionUtils() {}

    public static String toMessage(Throwable e) {
        return String.valueOf(e);
    }
}
