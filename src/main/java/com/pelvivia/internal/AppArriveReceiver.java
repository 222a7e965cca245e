package com.pelvivia.internal;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.model.HotInstallApks;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.reporter.SelfReporter;

/**
 * Reports an app installed while this app runs ("app_arrive_<package>"), at most once every
 * WlbConfigure.getAppArriveIntervalHours() hours.
 */
public class AppArriveReceiver extends BroadcastReceiver {

    private static final String KEY_ARRIVE_TIME = "app_arrive_time";
    private static boolean sRegistered;

    public static synchronized void registerIfNeed(Application app) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= 26) {
            app.registerReceiver(new AppArriveReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(new AppArriveReceiver(), filter);
        }
    }

    /** Marks an arrival as reported now. */
    public static void setAppArriveComplete(Context context) {
        SdkUsages.getGlobalPref(context).putString(KEY_ARRIVE_TIME, String.valueOf(System.currentTimeMillis()));
    }

    private static boolean isIntervalPassed(Context context) {
        long last;
        try {
            last = Long.parseLong(SdkUsages.getGlobalPref(context).getString(KEY_ARRIVE_TIME, "0"));
        } catch (NumberFormatException e) {
            last = 0;
        }
        return System.currentTimeMillis() - last >= WlbConfigure.getAppArriveIntervalHours() * 3600 * 1000L;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String pkg = data == null ? null : data.getSchemeSpecificPart();
        if (pkg == null || HotInstallApks.isFiltered(context, pkg) || !isIntervalPassed(context)) {
            return;
        }
        SelfReporter.reportEvent(context, "app_arrive_" + pkg);
        setAppArriveComplete(context);
    }
}
