/*
 * Gives each step of a permission request its own debug log line; every public method funnels into
 * log, which writes only while PermissionUtil.debugMode is true. The logX and recordX families use
 * different labels, so their lines can be told apart in the same trace.
 */
package util;

import android.content.Context;
import android.util.Log;

import java.util.List;

import app.permission.PermissionUtil;

/** Debug trace of each permission's request and outcome (PermissionUtil.debugMode). */
public final class PermissionLog {

    private static final String TAG = "PermissionLog";

    private PermissionLog() {
    }

    /**
     * Builds the line by string concatenation: a list prints through its toString, for example [a,
     * b], and null prints as null. Example: logDenied(ctx, "p") writes "denied: p".
     */
    private static void log(String what, Object permissions) {
        if (PermissionUtil.debugMode) {
            Log.d(TAG, what + ": " + permissions);
        }
    }

    public static void logRequested(Context context, String permission) {
        log("requested", permission);
    }

    public static void logGranted(Context context, String permission) {
        log("granted", permission);
    }

    public static void logDenied(Context context, String permission) {
        log("denied", permission);
    }

    public static void logGrantedList(Context context, List<String> permissions) {
        log("granted", permissions);
    }

    public static void logDeniedList(Context context, List<String> permissions) {
        log("denied", permissions);
    }

    public static void recordRequested(Context context, List<String> permissions) {
        log("asked the system", permissions);
    }

    public static void recordGranted(Context context, List<String> permissions) {
        log("system granted", permissions);
    }

    public static void recordDenied(Context context, List<String> permissions) {
        log("system denied", permissions);
    }

    public static void recordGrantedPermission(Context context, String permission) {
        log("system granted", permission);
    }

    public static void recordDeniedPermission(Context context, String permission) {
        log("system denied", permission);
    }
}
