/*
 * Writes messages to Android Log under tags beginning UbaLog, splitting any message over 1024
 * characters into pieces. Debug and warning calls are dropped unless UbaManager reports debug
 * mode, while errors are always written. Every entry point goes through logChunked into writeLog,
 * which maps the numeric level to a Log method.
 */
package app.device;

import android.util.Log;

import com.pelvivia.uba.core.UbaManager;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UbaLogger {

    public static void logDebug(@NotNull String msg) {
        logDebug("", msg);
    }

    // Splits long messages into 1024-character pieces before logging.
    public static void logChunked(String msg, int level, String tag) {
        if (msg.length() <= 1024) {
            writeLog(msg, level, tag);
            return;
        }

        // Example: 2500 chars gives dVal 2, rem 452, maxN 3, pieces [0,1024), [1024,2048),
        // [2048,2500); exactly 2048 gives rem 0, maxN 2.
        double dVal = Math.floor((double)msg.length()/1024.0);
        double rem = (double)msg.length() - dVal * 1024.0;
        int maxN = (int)dVal + (rem%1024.0>0 ? 1 : 0);

        for (int i = 0; i < maxN; i++) {
            String subLog = msg.substring(i * 1024, Math.min(msg.length(), (i + 1) * 1024));
            writeLog(subLog, level, tag);
        }
        // A trailing CRLF entry ends each split message.
        msg = "\r\n";
        writeLog(msg, level, tag);
    }

    public static void logDebug(@Nullable String tag, @NotNull String msg) {
        if (!isEnabled()) {
            return;
        }
        logChunked(msg, 0, tag);
    }

    public static boolean isEnabled() {
        return UbaManager.Companion.getInstance().isDebug();
    }

    public static void logError(@Nullable String tag, @NotNull String msg) {
        logChunked(msg, 3, tag);
    }

    public static void writeLog(String msg, int level, String tag) {
        String suffix;
        StringBuilder builder = new StringBuilder().append("UbaLog");
        if ("".equals(tag)) {
            suffix = "";
        } else {
            // A null tag reaches here and yields UbaLog-null.
            suffix = '-' + tag;
        }
        String tagName = builder.append(suffix).toString();
        // 0 debug, 1 info, 2 warn, 3 error; other levels use wtf.
        if (level == 0) {
            Log.d(tagName, msg);
        } else if (level == 1) {
            Log.i(tagName, msg);
        } else if (level == 2) {
            Log.w(tagName, msg);
        } else if (level == 3) {
            Log.e(tagName, msg);
        } else {
            Log.wtf(tagName, msg);
        }
    }

    public static void logWarn(@NotNull String tag, @NotNull String msg) {
        if (!isEnabled()) {
            return;
        }
        logChunked(msg, 2, tag);
    }
}
