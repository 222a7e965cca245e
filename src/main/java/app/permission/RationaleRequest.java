/*
 * Runs a two-stage request. First the handler's requestPermissions callback splits the stored
 * permissions into granted and denied lists, which are kept in fields. The list the handler names
 * granted is what the listener's rationale sees, what requestPermission asks the system for, and
 * what decides which outcomes dispatchResult logs one by one. dispatchResult aligns the system's
 * result arrays to the full stored permission list before the handler turns them into final lists.
 * notifyResult replays the first split.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.List;

import request.BaseRequest;

import callback.PermissionCallback;

import util.PermissionLog;
import util.ThreadUtils;

public class RationaleRequest extends BaseRequest<PermissionRequest> {

    /**
     * Both fields stay null until the handler's first onResult in checkAndRequest assigns them.
     * Before that, notifyResult passes nulls to the listener and requestPermission does nothing.
     */
    public List<String> grantedPermissions;
    public List<String> deniedPermissions;

    public RationaleRequest(PermissionRequest handler) {
        super(handler);
    }

    @Override
    public void notifyResult() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(grantedPermissions, deniedPermissions);
                }
            }
        });
    }

    @Override
    public void checkAndRequest() {
        // A null or empty list reports onDenied(null) without consulting the handler.
        if (permissions == null || permissions.length == 0) {
            if (listener != null) {
                listener.onDenied(null);
            }
            return;
        }

        if (handler != null) {
            handler.requestPermissions(new PermissionCallback() {
                @Override
                public void onResult(List<String> granted, List<String> denied) {
                    // The split must be stored before showRationale or execute runs, since
                    // requestPermission reads grantedPermissions.
                    grantedPermissions = granted;
                    deniedPermissions = denied;
                    // The rationale receives only the granted list from the handler, not the full
                    // stored array.
                    if (listener == null || !listener.showRationale(context, granted, RationaleRequest.this)) {
                        execute();
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    if (listener != null) {
                        listener.onDenied(deniedPermissions);
                    }
                }
            });
        } else {
            // Without a handler, the listener gets onDenied(null), the same as for an empty list.
            if (listener != null) {
                listener.onDenied(null);
            }
        }
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Results are aligned to every stored permission, not only to grantedPermissions.
                // Stored names missing from the system's arrays keep 0; if either array is null,
                // all entries stay 0.
                final int[] alignedResults = new int[RationaleRequest.this.permissions.length];
                if (permissions != null && grantResults != null) {
                    for (int i = 0; i < RationaleRequest.this.permissions.length; i++) {
                        String permission = RationaleRequest.this.permissions[i];
                        for (int j = 0; j < permissions.length; j++) {
                            if (permission.equals(permissions[j])) {
                                alignedResults[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }

                handler.onRequestPermissionsResult(alignedResults, new PermissionCallback() {
                    @Override
                    public void onResult(List<String> granted, List<String> denied) {
                        // Only names that appear in grantedPermissions are logged one by one.
                        // Example: grantedPermissions [A, B], final granted [A, C], denied [B]
                        // logs A as granted and B as denied; C is not logged.
                        if (grantedPermissions != null) {
                            for (String grantedPermission : granted) {
                                if (grantedPermissions.contains(grantedPermission)) {
                                    PermissionLog.recordGrantedPermission(context, grantedPermission);
                                }
                            }
                            for (String deniedPermission : denied) {
                                if (grantedPermissions.contains(deniedPermission)) {
                                    PermissionLog.recordDeniedPermission(context, deniedPermission);
                                }
                            }
                        }

                        if (listener != null) {
                            listener.onResult(granted, denied);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // On denial, the whole grantedPermissions list is logged as denied, not
                        // the list passed to this callback.
                        if (grantedPermissions != null) {
                            PermissionLog.recordDenied(context, grantedPermissions);
                        }

                        if (listener != null) {
                            listener.onDenied(deniedPermissions);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void execute() {
        super.execute();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermission(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Logging happens before the system call, so a request that then throws is still
            // recorded as requested.
            if (grantedPermissions != null) {
                PermissionLog.recordRequested(context, grantedPermissions);
                // toArray with a zero-length array returns a correctly sized String[]; request
                // code 1.
                activity.requestPermissions(this.grantedPermissions.toArray(new String[0]), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ignore this
        }
    }
}
