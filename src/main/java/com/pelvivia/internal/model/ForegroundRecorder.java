/*
 * Holds the last foreground activity component in a volatile static, so every thread sees the
 * latest value. It also measures the time elapsed since the SDK launch.
 */
package com.pelvivia.internal.model;

import android.content.ComponentName;

import com.pelvivia.internal.SdkAppState;

/**
 * What is in the foreground, as ActivityLifeMonitor sees it.
 */
public final class ForegroundRecorder {

    private static volatile ComponentName sLastActivity;

    public static void setLastActivityComp(ComponentName component) {
        sLastActivity = component;
    }

    public static ComponentName getLastActivityComp() {
        return sLastActivity;
    }

    /** Milliseconds since this process started the SDK (SdkAppState.LAUNCH_SESSION). */
    public static long getStayMillisOfLaunch() {
        // LAUNCH_SESSION must hold a millisecond timestamp as decimal text, or parseLong throws
        // NumberFormatException.
        return System.currentTimeMillis() - Long.parseLong(SdkAppState.LAUNCH_SESSION);
    }
}
