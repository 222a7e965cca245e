/*
 * Static holder of the SDK's debug and statistic flags and the application context. The app sets
 * them, and nothing here resets them.
 */
package com.galdetix.epermission;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the permission/privacy dialog SDK: the app sets it up at start; the dialogs' logger
 * reads the debug flag and their preferences the application context.
 */
public final class EPermission {

    private static boolean debug;
    private static boolean statistic;
    private static Context context;

    private EPermission() {
    }

    public static void setDebug(boolean debug) {
        EPermission.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setStatistic(boolean statistic) {
        EPermission.statistic = statistic;
    }

    public static void init(Application application) {
        // Stores the application context, so this process-long reference holds no activity.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        // Null until init has run.
        return context;
    }
}
