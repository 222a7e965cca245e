/*
 * Reads the running app's own version name from the package manager, falling back to an empty
 * string if the package lookup fails.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

public final class AppInfo {

    @NotNull
    public static String getVersionName(@NotNull Context context) {
        // Returned only when the lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
