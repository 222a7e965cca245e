/*
 * Activity helpers: a liveness check, and a page start that stays inside the app and logs instead
 * of failing when no page matches.
 */
package com.zendevan.library1.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class ContextUtils {
    private ContextUtils() {
    }

    /** True while the activity can still show a dialog. */
    public static boolean checkContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Opens an SDK page that the host app declares for the intent's action (in this package). */
    public static void startPage(Activity activity, Intent intent, int requestCode) {
        if (!checkContext(activity)) return;
        try {
            // setPackage changes the caller's own intent and limits resolution to this app.
            // Exceptions other than ActivityNotFoundException still reach the caller.
            activity.startActivityForResult(intent.setPackage(activity.getPackageName()), requestCode);
        } catch (ActivityNotFoundException e) {
            UcLog.e("ContextUtils", "no page for " + intent.getAction());
        }
    }
}
