/*
 * Reads and writes app-wide values. Pass id, phone and first install channel go to the global
 * preference file from SdkUsages, while the visitor flag lives only in memory. The main channel
 * comes from WlbConfigure and, when that is empty, falls back to the first install channel.
 */
package com.pelvivia.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.model.SdkUsages;

/**
 * App-level values shared by every project: channels, pass id, phone, visitor state.
 */
public final class WlbProjectInfoUtils {

    private static final String KEY_FIRST_CHANNEL = "first_install_channel";
    private static final String KEY_PASS_ID = "pass_id";
    private static final String KEY_PHONE = "phone";

    /**
     * Not stored, so it starts false in each new process until setRegisterStatus is called.
     */
    private static volatile boolean sTourist;

    /** The channel of the first start is kept; until one is kept, the configured main channel is. */
    public static String getFirstInstallChannel(Context context, String defValue) {
        String saved = SdkUsages.getGlobalPref(context).getString(KEY_FIRST_CHANNEL, null);
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String main = WlbConfigure.getMainChannel();
        if (TextUtils.isEmpty(main)) {
            return defValue;
        }
        // Saving here pins the first configured channel: if the main channel is "a" on the first
        // call and later becomes "b", this method still returns "a".
        setFirstInstallChannel(context, main);
        return main;
    }

    public static void setFirstInstallChannel(Context context, String channel) {
        if (!TextUtils.isEmpty(channel)) {
            SdkUsages.getGlobalPref(context).putString(KEY_FIRST_CHANNEL, channel);
        }
    }

    public static boolean isMainProject(Context context, String projectName) {
        // Compares the name only with WlbClientManager.MAIN_PROJECT; the context is not read.
        return WlbClientManager.MAIN_PROJECT.equals(projectName);
    }

    public static String getMainChannel(Context context, String defValue) {
        String main = WlbConfigure.getMainChannel();
        // With no configured channel this returns the saved channel, or defValue when none is
        // saved, and saves nothing.
        return TextUtils.isEmpty(main) ? getFirstInstallChannel(context, defValue) : main;
    }

    public static String getCustomModule(String defValue) {
        return defValue;
    }

    public static void setPassId(Context context, String passId) {
        SdkUsages.getGlobalPref(context).putString(KEY_PASS_ID, passId);
    }

    public static String getPassId(Context context) {
        return SdkUsages.getGlobalPref(context).getString(KEY_PASS_ID, "");
    }

    public static void setPhone(Context context, String phone) {
        SdkUsages.getGlobalPref(context).putString(KEY_PHONE, phone);
    }

    public static String getPhone(Context context) {
        return SdkUsages.getGlobalPref(context).getString(KEY_PHONE, "");
    }

    public static void setRegisterStatus(boolean isTourist) {
        sTourist = isTourist;
    }

    public static boolean isTourist() {
        return sTourist;
    }
}
