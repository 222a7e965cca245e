/*
 * Sends the stored permissions straight to the system dialog through Activity.requestPermissions,
 * after an optional rationale step from the listener. dispatchResult takes the arrays the system
 * returns and reorders them to match the stored permission list. The handler then turns them into
 * granted and denied lists for the listener. checkAndRequest is the entry point: it validates the
 * request, then either calls the inherited execute or leaves control with the listener's
 * rationale.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import request.BaseRequest;

import callback.PermissionCallback;

import util.ThreadUtils;

/**
 * 不需要特别处理被禁用权限的请求
 */
public class PlainRequest extends BaseRequest<PermissionRequest> {

    public PlainRequest(PermissionRequest handler) {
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
        // An empty or missing list, or a missing handler, reports onDenied(null). The argument is
        // null, not an empty list, so listeners must accept null.
        if (permissions == null || permissions.length <= 0 || handler == null) {
            if (listener != null) {
                listener.onDenied(null);
            }

            return;
        }

        // If showRationale returns true, the listener owns the next step and receives this
        // request; otherwise execute runs at once.
        if (listener == null || !listener.showRationale(context, Arrays.asList(permissions), this)) {
            execute();
        }
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        // Alignment and the handler call run on the main thread, so listener callbacks arrive
        // there too.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The system may return permissions in a different order, so each stored
                // permission is looked up by name. Example: stored [CAMERA, LOCATION], returned
                // [LOCATION, CAMERA] with results [-1, 0], gives aligned [0, -1]. Entries with no
                // match keep the default 0.
                final int[] alignedResults = new int[PlainRequest.this.permissions.length];
                // The parameter shadows the field, hence PlainRequest.this.permissions. If either
                // array is null, the loop is skipped and every entry stays 0.
                if (permissions != null && grantResults != null) {
                    for (int i = 0; i < PlainRequest.this.permissions.length; i++) {
                        String permission = PlainRequest.this.permissions[i];
                        for (int j = 0; j < permissions.length; j++) {
                            if (permission.equals(permissions[j])) {
                                alignedResults[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }

                // The handler receives only the aligned results, so their index order must match
                // the stored permission array.
                handler.onRequestPermissionsResult(alignedResults, new PermissionCallback() {
                    @Override
                    public void onResult(List<String> granted, List<String> denied) {
                        if (listener != null) {
                            listener.onResult(granted, denied);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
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
        // A null activity returns silently; nothing is requested and no callback fires.
        if (activity == null) {
            return;
        }

        try {
            // Request code 1. Any exception is printed and swallowed, so this method then produces
            // no listener callback.
            activity.requestPermissions(this.permissions, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // ignore this
        }
    }

}
