/*
 * Sends work to the main thread through one Handler shared by both methods.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    /**
     * Bound to getMainLooper explicitly, so building it works on any thread, including one without
     * a looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs the task later on the main thread, never inside this call. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
