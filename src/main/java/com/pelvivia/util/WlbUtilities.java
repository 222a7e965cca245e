package com.pelvivia.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;

public final class WlbUtilities {

    public static final boolean ATLEAST_API_29 = Build.VERSION.SDK_INT >= 29;

    public static boolean isOnMainProcess(Context context) {
        String name = getCurProcessName(context);
        return !TextUtils.isEmpty(name) && name.equals(context.getApplicationInfo().processName);
    }

    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        byte[] buffer = new byte[256];
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            int n = in.read(buffer);
            int end = 0;
            while (end < n && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return "";
        }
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(activity, intent);
    }
}
