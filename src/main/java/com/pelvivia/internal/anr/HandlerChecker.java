package com.pelvivia.internal.anr;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Posts a check to a handler and tells how long it has been waiting for it to run.
 */
class HandlerChecker implements Runnable {

    static final int COMPLETED = 0;
    static final int WAITING = 1;
    static final int WAITED_HALF = 2;
    static final int OVERDUE = 3;

    private final Handler mHandler;
    private final String mName;
    private final long mDefaultWaitMax;
    private long mWaitMax;
    private volatile boolean mCompleted = true;
    private long mStartTime;

    HandlerChecker(Handler handler, String name, long waitMaxMillis) {
        mHandler = handler;
        mName = name;
        mDefaultWaitMax = waitMaxMillis;
        mWaitMax = waitMaxMillis;
    }

    /** Posts a new check unless the last one is still waiting. */
    synchronized void scheduleCheckLocked() {
        if (!mCompleted) {
            return;
        }
        mCompleted = false;
        mStartTime = SystemClock.uptimeMillis();
        mHandler.postAtFrontOfQueue(this);
    }

    synchronized int getCompletionStateLocked() {
        if (mCompleted) {
            return COMPLETED;
        }
        long waited = SystemClock.uptimeMillis() - mStartTime;
        if (waited < mWaitMax / 2) {
            return WAITING;
        }
        return waited < mWaitMax ? WAITED_HALF : OVERDUE;
    }

    synchronized void setWaitMax(long waitMaxMillis) {
        mWaitMax = waitMaxMillis;
    }

    synchronized void restoreWaitTime() {
        mWaitMax = mDefaultWaitMax;
    }

    @Override
    public void run() {
        mCompleted = true;
    }

    @Override
    public String toString() {
        return mName;
    }
}
