/*
 * Debug logging for the permission dialogs under a fixed tag.
 */
package log;

import android.util.Log;

import com.galdetix.epermission.EPermission;

/**
 * Debug log of the permission dialogs; writes only when EPermission.setDebug(true).
 */
public final class Logger {

    public static final String TAG = "EPermission";

    private Logger() {
    }

    public static void d(String message) {
        // Checked on every call, so switching debug on or off applies from the next message.
        if (EPermission.isDebug()) {
            Log.d(TAG, message);
        }
    }
}
