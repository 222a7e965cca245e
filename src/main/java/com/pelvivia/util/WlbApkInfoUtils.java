/*
 * Reads the version code, version name and target SDK of the running app. The version getters
 * return the caller's default when the lookup fails or yields nothing.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import app.device.AppInfo;

public final class WlbApkInfoUtils {

    public static int getAppVersionCode(Context context, int defValue) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The long version code is cast to int, which keeps only its lower 32 bits.
            return (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getAppVersionName(Context context, String defValue) {
        String name = AppInfo.getVersionName(context);
        return TextUtils.isEmpty(name) ? defValue : name;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
