/*
 * Persists a single true flag in a private preferences file.
 */
package util;

import android.content.Context;

/** Remembers that the user has denied a permission at least once. */
public final class PermissionStore {

    private static final String PREFS = "permission_store";
    private static final String KEY_USER_DENIED = "user_denied";

    private PermissionStore() {
    }

    /**
     * apply() writes to disk in the background, so the call does not block; repeat calls keep the
     * value true.
     */
    public static void setUserDenied(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_USER_DENIED, true).apply();
    }
}
