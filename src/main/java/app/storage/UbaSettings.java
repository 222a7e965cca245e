/*
 * Holds process-wide static values that two methods fill lazily from SessionPreferences.
 * getUserAgent returns an empty string unless isPrivacyGranted is true, and otherwise resolves the
 * agent once, storing it both in a static field and in the preference "uba_ua". After the first
 * successful read, each cached field is returned without going back to preferences.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import util.ExceptionUtils;

import app.device.UbaLogger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UbaSettings {
    @Nullable
    public static Boolean isTourist = null;
    @Nullable
    public static Boolean isLogin = null;
    @Nullable
    public static Integer passId = null;
    @Nullable
    public static Boolean privacyGranted = null;
    @Nullable
    public static String userAgent = null;

    @NotNull
    public static String getUserAgent(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!isPrivacyGranted(context)) {
            return "";
        }
        try {
            // Cached value first, then the WebView's user agent, then the system property
            if (userAgent == null) {
                userAgent = (String) SessionPreferences.getPreference(context, "uba_ua", "");
            }
            // A stored empty string falls through to the WebView lookup, and any value found is
            // written back under "uba_ua" so later process starts can skip this step.
            if (TextUtils.isEmpty(userAgent)) {
                // An exception from creating the WebView jumps to the catch, and the method then
                // returns whatever userAgent already holds.
                userAgent = new WebView(context).getSettings().getUserAgentString();
                SessionPreferences.putPreference(context, "uba_ua", userAgent);
            }
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = System.getProperty("http.agent");
                SessionPreferences.putPreference(context, "uba_ua", userAgent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intrinsics.checkNotNullParameter(e, "err");
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e));
        }
        String str = userAgent;
        // userAgent stays null when the http.agent property is absent, so this yields "".
        return str != null ? str : "";
    }

    /**
     * Reads "app_privacy_granted" once with a default of false and caches it. A null preference
     * also counts as false.
     */
    public static boolean isPrivacyGranted(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (privacyGranted == null) {
            Boolean bool = Boolean.FALSE;
            Boolean preference = (Boolean) SessionPreferences.getPreference(context, "app_privacy_granted", bool);
            if (preference != null) {
                bool = preference;
            }
            privacyGranted = bool;
        }
        Boolean bool2 = privacyGranted;
        if (bool2 != null) {
            return bool2.booleanValue();
        }
        return false;
    }
}
