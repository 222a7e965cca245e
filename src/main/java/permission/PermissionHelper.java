/*
 * Holds the start-up permission list and wraps it in a PermissionRequest each time request is
 * called; the callback receives the outcome.
 */
package permission;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionRequest;
import callback.PermissionCallback;

/** The app's start-up permission request, run by the splash screen. */
public final class PermissionHelper {

    /** What the app needs before its main screen: network access and its state. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    private PermissionHelper() {
    }

    public static void request(FragmentActivity activity, PermissionCallback callback) {
        // Builds a new PermissionRequest on every call, over the shared PERMISSIONS array.
        new PermissionRequest(activity, PERMISSIONS).createRequest(callback);
    }
}
