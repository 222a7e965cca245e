/*
 * Static checks against the package manager: whether permissions appear in this app's manifest,
 * and whether one is granted now.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/** A permission's state as the system knows it: declared in the manifest, granted to this app. */
public final class PermissionStatus {

    private PermissionStatus() {
    }

    /** True when every permission is requested in this app's manifest. */
    public static boolean isDeclared(Context context, String[] permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Null when the manifest requests no permissions at all.
            if (info.requestedPermissions == null) {
                return false;
            }
            List<String> declared = Arrays.asList(info.requestedPermissions);
            // Every entry must be present. An empty array passes as soon as any permission is
            // declared.
            return declared.containsAll(Arrays.asList(permissions));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGranted(Context context, String permission) {
        // Context.checkSelfPermission exists from API 23 on.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
