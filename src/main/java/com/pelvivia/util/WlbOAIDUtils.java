/*
 * Passes OAID calls through to WlbOAIDModule. tryLoad, which hasOaidModule also uses, catches any
 * Throwable from loading the module, such as a missing native library, logs a warning and answers
 * false. initOaid hands the listener and timeout to the module unchanged.
 */
package com.pelvivia.util;

import android.content.Context;

import com.pelvivia.oaid.WlbOAIDModule;

/**
 * OAID facade over {@link WlbOAIDModule}; the module is usable only where its native library loads.
 */
public final class WlbOAIDUtils {

    public interface OAIDInitListener {
        void onOaidInited(boolean success, String oaid);
    }

    /** The OAID read in this process, or "" when there is none yet. */
    public static String getOaid() {
        String oaid = WlbOAIDModule.getOaid();
        // Null from the module is turned into an empty string so callers need no null check.
        return oaid == null ? "" : oaid;
    }

    public static String getOaidNotifyAction(Context context) {
        return WlbOAIDModule.getOaidNotifyAction(context);
    }

    public static boolean hasInited() {
        return WlbOAIDModule.hasInited();
    }

    public static boolean hasOaidModule() {
        return tryLoad();
    }

    /** Loads the module's native library; false when it cannot be loaded here. */
    public static boolean tryLoad() {
        try {
            WlbOAIDModule.tryLoad();
            return true;
        } catch (Throwable e) {
            WlbLogger.t("WlbOAIDUtils").w("oaid module not loaded: %s", e.toString());
            return false;
        }
    }

    public static void initOaid(Context context, OAIDInitListener listener, int timeoutSeconds) {
        WlbOAIDModule.initOaid(context, listener, timeoutSeconds);
    }
}
