/*
 * Keeps the last reported tick and time, and updates both only when it reports, under a lock
 * shared by all callers.
 */
package com.ReactNativeBrimeVia;

/**
 * When a task's progress is reported: at most count times over the whole transfer (count <= 0: at
 * every read), and no sooner than interval ms after the last report.
 */
public class ReactNativeBrimeViaProgressConfig {
    public final int interval;
    public final int count;
    private long lastTime;
    private int lastTick = -1;

    public ReactNativeBrimeViaProgressConfig(int interval, int count) {
        this.interval = interval;
        this.count = count;
    }

    /** Whether this progress (0..1) is to be reported. */
    public synchronized boolean shouldReport(float progress) {
        // With count 10, progress 0.37 gives tick 3, and a later 0.39 is still 3 and is dropped.
        // With count <= 0 every call makes a new tick, so only the interval limits it.
        int tick = count <= 0 ? lastTick + 1 : (int) (progress * count);
        long now = System.currentTimeMillis();
        if (tick <= lastTick || now - lastTime < interval) {
            return false;
        }
        lastTick = tick;
        lastTime = now;
        return true;
    }
}
