package com.pelvivia.internal;

import android.os.Looper;

import app.device.WorkThread;

/**
 * The SDK's background thread: the app's shared work thread.
 */
public final class WorkerHandler {

    public static Looper getWorkerLooper() {
        return WorkThread.workThread.getLooper();
    }

    public static void post(Runnable runnable) {
        WorkThread.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        WorkThread.workHandler.postDelayed(runnable, delayMillis);
    }
}
