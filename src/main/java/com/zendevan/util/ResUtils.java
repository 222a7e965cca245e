/*
 * Resolves string resources, either through the SDK's stored context or through a context the
 * caller passes in.
 */
package com.zendevan.util;

import android.content.Context;

import com.zendevan.UserCenterSDK;

/** Strings of the SDK, from the SDK's context when none is given. */
public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        // Uses the SDK's context rather than a caller's, so callers need no Context argument.
        return UserCenterSDK.getInstance().getContext().getString(resId);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
