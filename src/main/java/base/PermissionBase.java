/*
 * Abstract engine that stores a context. It leaves requesting, result handling, opening settings
 * and building the request R to subclasses.
 */
package base;

import android.app.Activity;
import android.content.Context;

import callback.PermissionCallback;

/**
 * A permission engine: checks and requests a set of permissions and creates the request R that
 * asks the system for them.
 */
public abstract class PermissionBase<R> {

    public Context context;

    public PermissionBase(Context context) {
        this.context = context;
    }

    public abstract void requestPermissions(PermissionCallback callback);

    /**
     * Gets no permission names, so an implementation must remember what it asked and in which
     * order grantResults follow.
     */
    public abstract void onRequestPermissionsResult(int[] grantResults, PermissionCallback callback);

    public abstract void openAppSettings(Activity activity, int requestCode);

    public abstract R createRequest(PermissionCallback callback);
}
