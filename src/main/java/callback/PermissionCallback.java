/*
 * The default methods link two result styles. onResult splits on whether anything was denied,
 * while onGranted and onDenied(denied, granted) feed back into onResult.
 */
package callback;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import request.BaseRequest;

/**
 * Result of a permission request. The engine (app.permission.PermissionRequest) reports through
 * onGranted / onDenied(denied, granted), the requests through onResult / onDenied(list); each pair
 * reaches the other, so a caller implements whichever pair it needs.
 */
public interface PermissionCallback {

    default void onGranted(List<String> granted) {
        // Passes an empty denied list, which onResult treats as full success.
        onResult(granted, new ArrayList<String>());
    }

    default void onDenied(List<String> denied, List<String> granted) {
        onResult(granted, denied);
    }

    /**
     * Argument order flips on the way out: onResult([A], [B]) calls onDenied([B], [A]). A null or
     * empty denied list calls onGranted.
     */
    default void onResult(List<String> granted, List<String> denied) {
        if (denied == null || denied.isEmpty()) {
            onGranted(granted);
        } else {
            onDenied(denied, granted);
        }
    }

    /** A request that no permission could be asked for (nothing to ask, or no engine). */
    default void onDenied(List<String> denied) {
    }

    /** True when the caller shows its own rationale and continues the request itself. */
    default boolean showRationale(Context context, List<String> permissions, BaseRequest<?> request) {
        return false;
    }
}
