/*
 * Each getter checks the context and the privacy grant, then the cached prefs value. It reads the
 * system only when that value is empty, and it stores a non-empty result so later calls skip the
 * system. The migrate methods let other code write values into the same slots.
 */
package com.pelvivia.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;


import com.galdetix.business.library.oneid.utils.OneIdWlbAESUtil;

import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.encrypt.WlbAESUtil;
import com.pelvivia.util.sp.IPrefAccessor;

/**
 * Device ids, read once and then kept in the global prefs ("wlb_global_usages", which OneId reads
 * too: IMEI and MAC AES-encrypted, Android id plain). Nothing is read before the privacy grant.
 */
public final class WlbDeviceUtils {

    private static final String KEY_IMEI = "system_imei_enc";
    private static final String KEY_MAC = "system_mac_enc";
    private static final String KEY_ANDROID_ID = "system_android_id";
    private static final String KEY_BT_ADDRESS = "system_bt_address";
    /**
     * Key passed to WlbAESUtil.encodeStr when a value is stored encrypted.
     */
    private static final String CACHE_KEY = "REPLACE_WITH_KEY";
    /**
     * Address the system reports when the real MAC is hidden. It is treated as empty, so it is
     * neither returned nor cached.
     */
    private static final String MAC_UNKNOWN = "02:00:00:00:00:00";

    /** The stored form is URL-encoded, as OneIdWlbAESUtil (OneId's reader of these prefs) expects. */
    private static String getEncrypted(IPrefAccessor pref, String key) {
        return OneIdWlbAESUtil.decrypt(pref.getString(key, ""));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEIUseCache(Context context, String defValue) {
        if (context == null || !PrivacyUtils.getUserPrivacyGrant()) {
            return defValue;
        }
        IPrefAccessor pref = SdkUsages.getGlobalPref(context);
        String imei = getEncrypted(pref, KEY_IMEI);
        // The IMEI is read from TelephonyManager only when WlbUtilities.ATLEAST_API_29 is false
        // and READ_PHONE_STATE is granted. A failed or empty read stores nothing, because
        // saveEncrypted skips empty values, so the next call tries again.
        if (TextUtils.isEmpty(imei) && !WlbUtilities.ATLEAST_API_29
                && WlbPermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm == null ? "" : tm.getDeviceId();
            } catch (Exception ignore) {
                imei = "";
            }
            migrateImei(context, imei);
        }
        return TextUtils.isEmpty(imei) ? defValue : imei;
    }

    @SuppressLint("HardwareIds")
    public static String getMACUseCache(Context context, String defValue) {
        if (context == null || !PrivacyUtils.getUserPrivacyGrant()) {
            return defValue;
        }
        IPrefAccessor pref = SdkUsages.getGlobalPref(context);
        String mac = getEncrypted(pref, KEY_MAC);
        if (TextUtils.isEmpty(mac)) {
            try {
                // The application context supplies WifiManager. An exception, or a missing manager
                // or connection info, gives an empty MAC.
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                mac = info == null ? "" : info.getMacAddress();
            } catch (Exception ignore) {
                mac = "";
            }
            if (MAC_UNKNOWN.equals(mac)) {
                mac = "";
            }
            // An empty MAC is not stored, so each call asks the system again until it finds a real
            // address.
            migrateMac(context, mac);
        }
        return TextUtils.isEmpty(mac) ? defValue : mac;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidIDUseCache(Context context, String defValue) {
        if (context == null || !PrivacyUtils.getUserPrivacyGrant()) {
            return defValue;
        }
        IPrefAccessor pref = SdkUsages.getGlobalPref(context);
        String androidId = pref.getString(KEY_ANDROID_ID, "");
        if (TextUtils.isEmpty(androidId)) {
            // The Android id is cached only when the system returns a non-empty value.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                pref.putString(KEY_ANDROID_ID, androidId);
            }
        }
        return TextUtils.isEmpty(androidId) ? defValue : androidId;
    }

    public static void migrateImei(Context context, String imei) {
        saveEncrypted(context, KEY_IMEI, imei);
    }

    public static void migrateMac(Context context, String mac) {
        saveEncrypted(context, KEY_MAC, mac);
    }

    public static void migrateBlueToothAddress(Context context, String address) {
        saveEncrypted(context, KEY_BT_ADDRESS, address);
    }

    private static void saveEncrypted(Context context, String key, String value) {
        // A null context and empty or null values are ignored, so an empty result never overwrites
        // a stored id.
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // The AES output is URL-encoded as UTF-8. Java requires UTF-8 support, so the catch is
            // not reached in practice.
            SdkUsages.getGlobalPref(context).putString(key, URLEncoder.encode(WlbAESUtil.encodeStr(CACHE_KEY, value), "utf-8"));
        } catch (UnsupportedEncodingException ignore) {
        }
    }
}
