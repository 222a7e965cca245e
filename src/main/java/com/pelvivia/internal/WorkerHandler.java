package com.pelvivia.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's background thread.
 */
public final class WorkerHandler {

    private static final HandlerThread sThread = new HandlerThread("wlb_work_thread");
    private static final Handler sHandler;

    static {
        sThread.start();
        sHandler = new Handler(sThread.getLooper());
    }

    public static Looper getWorkerLooper() {
        return sThread.getLooper();
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
