/*
 * Gives static access to install and device identifiers, each by delegating to WlbIdentifier or
 * WlbDeviceUtils with the caller's default value, and computes where a touch falls inside a view.
 */
package com.pelvivia;

import android.content.Context;
import android.view.View;

import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbDeviceUtils;

/**
 * Ids of this install and device. Each gives defValue before the privacy grant.
 */
public class WlbInfoUtils {

    public static String getWlbUid(Context context, String defValue) {
        return WlbIdentifier.getOrCreateUID(context, defValue);
    }

    public static String getWlbUUid(Context context, String defValue) {
        return WlbIdentifier.getUUID(context, defValue);
    }

    public static String getAndroidID(Context context, String defValue) {
        return WlbDeviceUtils.getAndroidIDUseCache(context, defValue);
    }

    public static String getIMEI(Context context, String defValue) {
        return WlbDeviceUtils.getIMEIUseCache(context, defValue);
    }

    public static String getMAC(Context context, String defValue) {
        return WlbDeviceUtils.getMACUseCache(context, defValue);
    }

    /** Where a touch at screen point (rawX, rawY) falls in the view, as fractions of its size. */
    public static float[] getClickRelativePos(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With the view at screen (100, 200) sized 400 by 100, a touch at (300, 250) gives (0.5,
        // 0.5). A touch outside the view gives values below 0 or above 1, and a zero width or
        // height makes the float division give Infinity or NaN.
        return new float[]{(rawX - location[0]) / view.getWidth(), (rawY - location[1]) / view.getHeight()};
    }
}
