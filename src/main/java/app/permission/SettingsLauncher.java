/*
 * Opens the app details screen, built from a package URI with the activity's own package name.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens this app's page in the system settings, where the user can grant permissions. */
public final class SettingsLauncher {

    private SettingsLauncher() {
    }

    public static void openSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Coming back lands in onActivityResult with requestCode. The permission state has to be
        // read again there, for example with PermissionStatus.isGranted.
        activity.startActivityForResult(intent, requestCode);
    }
}
