/*
 * A volatile static flag that stays false until setUserPrivacyGrant is called, so every thread
 * reads the latest grant state.
 */
package com.pelvivia.util;

/**
 * Whether the user accepted the privacy policy (WlbConfigure.submitPolicyGrantResult). Ids and
 * device data are read only after that.
 */
public final class PrivacyUtils {
    private static volatile boolean sGranted;

    public static void setUserPrivacyGrant(boolean granted) {
        sGranted = granted;
    }

    public static boolean getUserPrivacyGrant() {
        return sGranted;
    }
}
