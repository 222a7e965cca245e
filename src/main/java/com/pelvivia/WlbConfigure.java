/*
 * Holds process-wide switches and values for the Wlb statistics SDK as static fields, each with a
 * plain setter and, for most, a getter. The fields are volatile, so a value set on one thread is
 * seen by readers on other threads. Setting a value does no other work, with one exception: the
 * privacy grant is not stored here but passed straight to PrivacyUtils.
 */
package com.pelvivia;

import com.pelvivia.internal.bean.BeanPrivacy;
import com.pelvivia.util.PrivacyUtils;

/**
 * Settings of the Wlb statistics SDK. Set them before {@link WlbStatistic#init}.
 */
public class WlbConfigure {

    private static volatile boolean sDebugEnable;
    private static volatile String sMainChannel;
    private static volatile boolean sAppActiveEnable;
    private static volatile boolean sProcessMonitorEnable;
    private static volatile boolean sThirdAppsTrafficDataEnable;
    private static volatile boolean sCheckVirtualApkEnable;
    private static volatile boolean sCheatInstallApkDataEnable;
    /**
     * Defaults to 24 hours when never set. The setter accepts any int, including zero and negative
     * values.
     */
    private static volatile int sAppArriveIntervalHours = 24;
    private static volatile BeanPrivacy sPrivacyConfig;
    /**
     * This is on by default, unlike the other flags, which start false.
     */
    private static volatile boolean sCheckPermissionBeforeCreateUid = true;
    /**
     * The field is final, so crash capture can't be switched off and isCrashEnable always returns
     * true.
     */
    private static final boolean sCrashEnable = true;
    private static volatile boolean sANREnable;
    private static volatile boolean sCrashRecoveryEnable;
    private static volatile boolean sMultiProcessEnable;
    private static volatile WlbRecoveryCallback sRecoveryCallback;
    /** Statistics server; events go to {host}/wlb/v1/events. */
    private static volatile String sServerHost = "https://wlb.example";

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return sDebugEnable;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        PrivacyUtils.setUserPrivacyGrant(granted);
    }

    public static void setMainChannel(String channel) {
        sMainChannel = channel;
    }

    /**
     * Returns null until setMainChannel is called.
     */
    public static String getMainChannel() {
        return sMainChannel;
    }

    public static void setAppActiveEnable(boolean enable) {
        sAppActiveEnable = enable;
    }

    public static boolean isAppActiveEnable() {
        return sAppActiveEnable;
    }

    public static void setProcessMonitorEnable(boolean enable) {
        sProcessMonitorEnable = enable;
    }

    public static boolean isProcessMonitorEnable() {
        return sProcessMonitorEnable;
    }

    public static void setThirdAppsTrafficDataEnable(boolean enable) {
        sThirdAppsTrafficDataEnable = enable;
    }

    public static boolean isThirdAppsTrafficDataEnable() {
        return sThirdAppsTrafficDataEnable;
    }

    public static void setCheckVirtualApkEnable(boolean enable) {
        sCheckVirtualApkEnable = enable;
    }

    public static void setCheatInstallApkDataEnable(boolean enable) {
        sCheatInstallApkDataEnable = enable;
    }

    public static void setAppArriveIntervalHours(int hours) {
        sAppArriveIntervalHours = hours;
    }

    public static int getAppArriveIntervalHours() {
        return sAppArriveIntervalHours;
    }

    public static void setPrivacyConfig(BeanPrivacy config) {
        sPrivacyConfig = config;
    }

    public static void setCheckPermissionBeforeCreateUid(boolean check) {
        sCheckPermissionBeforeCreateUid = check;
    }

    public static boolean isCrashEnable() {
        return sCrashEnable;
    }

    public static void setANREnable(boolean enable) {
        sANREnable = enable;
    }

    public static boolean isANREnable() {
        return sANREnable;
    }

    public static void setCrashRecoveryEnable(boolean enable) {
        sCrashRecoveryEnable = enable;
    }

    public static boolean isCrashRecoveryEnable() {
        return sCrashRecoveryEnable;
    }

    public static void setMultiProcessEnable(boolean enable) {
        sMultiProcessEnable = enable;
    }

    public static boolean isMultiProcessEnable() {
        return sMultiProcessEnable;
    }

    /**
     * Only one callback is kept: a later call replaces it, and null clears it.
     */
    public static void setRecoveryCallback(WlbRecoveryCallback callback) {
        sRecoveryCallback = callback;
    }

    public static WlbRecoveryCallback getRecoveryCallback() {
        return sRecoveryCallback;
    }

    public static void setServerHost(String host) {
        // The host is stored as given, with no check for a scheme or a trailing slash.
        sServerHost = host;
    }

    public static String getServerHost() {
        return sServerHost;
    }
}
