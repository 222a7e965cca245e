/*
 * Handles a permission request by sending the user to the app settings screen instead of the
 * system dialog, after an optional rationale step from the listener. When the result comes back,
 * the outcome is read from the handler's requestPermissions callback, not from the arrays passed
 * in. Both lists are logged before the listener hears them.
 */
package app.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import request.BaseRequest;

import callback.PermissionCallback;

import util.PermissionLog;
import util.ThreadUtils;

public class ContextRequest extends BaseRequest<PermissionRequest> {

    public ContextRequest(PermissionRequest handler) {
        super(handler);
    }

    @Override
    public void notifyResult() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(Arrays.asList(permissions), new ArrayList<String>());
                }
            }
        });
    }

    @Override
    public void checkAndRequest() {
        // Without a context or permission list nothing happens, and the listener gets no callback.
        if (context == null || permissions == null) {
            return;
        }

        // A listener whose showRationale returns true takes over; this request is handed to it,
        // and execute is not called here.
        if (listener == null || !listener.showRationale(context, Arrays.asList(permissions), this)) {
            execute();
        }
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        handler.requestPermissions(new PermissionCallback() {
            @Override
            public void onResult(List<String> granted, List<String> denied) {
                PermissionLog.recordDenied(context, denied);
                PermissionLog.recordGranted(context, granted);

                if (listener != null) {
                    listener.onResult(granted, denied);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                PermissionLog.recordDenied(context, deniedPermissions);

                if (listener != null) {
                    listener.onDenied(deniedPermissions);
                }
            }
        });
    }

    @Override
    public void requestPermission(Activity activity) {
        // The requested permissions are logged before the settings screen is opened.
        PermissionLog.recordRequested(context, Arrays.asList(permissions));
        handler.openAppSettings(activity, 1);
    }

}
