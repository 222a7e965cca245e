/*
 * Debug and error logging under one fixed tag, gated by isLogEnabled. initLogPrefix sets a
 * bracketed package name that starts every message; until it runs, or if the name is empty, the
 * prefix stays empty.
 */
package env.util;

import env.log.LogTag;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class EnvLog {
    public static boolean debugEnabled;
    public static String logPrefix = "";
    public static final String ENV_TAG_KEY = "envTag";
    public static final String LOG_TAG = "EnvSwitcherSDK";

    
    public static void initLogPrefix(Context context) {
        String packageName = PackageUtils.getPackageName(context);
        if (!TextUtils.isEmpty(packageName)) {
            logPrefix = "[" + packageName + "]";
        }
    }

    public static void setDebug(boolean isDebug) {
        debugEnabled = isDebug;
    }
    
    public static boolean isLogEnabled() {
        // LogTag.formatTag returns an empty string, so the "open" branch never matches and only
        // setDebug(true) enables output.
        return debugEnabled || "open".equals(LogTag.formatTag(ENV_TAG_KEY));
    }
    
    public static void logDebug(String... messages) {
        // Messages are joined with a space after each one: logDebug("a", "b") with prefix "[p]"
        // logs "[p]a b ".
        if (isLogEnabled() && messages != null && messages.length > 0) {
            StringBuilder logMessage = new StringBuilder(logPrefix);
            for (String message : messages) {
                logMessage.append(message).append(" ");
            }
            Log.d(LOG_TAG, logMessage.toString());
        }
    }
    
    public static void logError(String... messages) {
        if (isLogEnabled() && messages != null && messages.length > 0) {
            StringBuilder logMessage = new StringBuilder(logPrefix);
            for (String message : messages) {
                logMessage.append(message).append(" ");
            }
            Log.e(LOG_TAG, logMessage.toString());
        }
    }
}
