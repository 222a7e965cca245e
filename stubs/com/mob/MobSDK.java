// Stand-in for MobSDK (MobTech's SDK core): a sign-in/share service that is not rebuilt; it keeps what it is given.
package com.mob;

public final class MobSDK {
    private static Boolean policyGranted;

    private MobSDK() {}

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
