/*
 * Reports the screen orientation as a string. isReady tells callers whether the SDK context
 * exists, and getOrientation reads the configuration of the context passed in.
 */
package com.pelvivia.internal.higuard;

import android.content.Context;
import android.content.res.Configuration;

import com.pelvivia.internal.SdkAppState;

/**
 * Screen orientation, sent with the common message as a plausibility signal.
 */
public final class OrientationUtils {

    /** The orientation can be read once the SDK has its context. */
    public static boolean isReady() {
        return SdkAppState.getContext() != null;
    }

    public static String getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Every value other than landscape, including an undefined orientation, is reported as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }
}
