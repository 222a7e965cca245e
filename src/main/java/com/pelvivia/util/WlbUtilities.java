/*
 * Process and activity helpers. The process queries go to app.device.ProcessUtils, and activity
 * starts report failure through the return value and an error log instead of throwing.
 */
package com.pelvivia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.device.ProcessUtils;

public final class WlbUtilities {

    /**
     * Fixed when the class loads, from the running platform's API level.
     */
    public static final boolean ATLEAST_API_29 = Build.VERSION.SDK_INT >= 29;

    public static boolean isOnMainProcess(Context context) {
        return ProcessUtils.INSTANCE.isMainProcess(context);
    }

    public static String getCurProcessName(Context context) {
        return ProcessUtils.INSTANCE.getProcessName(context);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            WlbLogger.t("WlbUtilities").e(e, "startActivity failed");
            return false;
        }
    }

    /** Starts the app's launcher activity as a fresh task. */
    public static void startLauncherActivity(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        // CLEAR_TASK only acts together with NEW_TASK. The pair empties the task before the
        // launcher activity starts, so the app comes back at its start page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(activity, intent);
    }
}
