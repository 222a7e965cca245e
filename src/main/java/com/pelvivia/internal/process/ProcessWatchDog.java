/*
 * A singleton that, once started, reposts a task to the worker thread every 30 seconds. Each run
 * saves the current session's duration.
 */
package com.pelvivia.internal.process;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.WorkerHandler;

/**
 * While process monitoring is enabled, saves the session's duration every 30 seconds, so that the
 * next start reports how long this process ran.
 */
public final class ProcessWatchDog {

    private static final long INTERVAL_MILLIS = 30 * 1000L;
    private static final ProcessWatchDog sInstance = new ProcessWatchDog();

    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            ProcessHelper.saveProcessDurationInfo(ProcessInfo.getInstance(), true);
            // Reposting itself after each save keeps the 30-second loop running, and nothing in
            // this class removes it.
            WorkerHandler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public static ProcessWatchDog getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        // mStarted makes start run only once. A call made while monitoring is disabled leaves it
        // unset, so a later call can still start the loop.
        if (mStarted || !WlbConfigure.isProcessMonitorEnable()) {
            return;
        }
        mStarted = true;
        WorkerHandler.postDelayed(mTick, INTERVAL_MILLIS);
    }
}
