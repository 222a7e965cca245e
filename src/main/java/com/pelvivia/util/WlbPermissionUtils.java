/*
 * Checks and requests runtime permissions through the platform's own Context and Activity calls.
 */
package com.pelvivia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class WlbPermissionUtils {

    /**
     * A null context or array gives false. Every listed permission must be granted, so an empty
     * list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
