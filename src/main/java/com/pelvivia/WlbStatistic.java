/*
 * Exposes two static calls: init hands the Application to SdkAppState, and getAppClient looks up
 * the client registered under WlbClientManager.MAIN_PROJECT.
 */
package com.pelvivia;

import android.app.Application;
import android.content.Context;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.WlbClientManager;

/**
 * Entry point of the Wlb statistics SDK.
 */
public class WlbStatistic {

    /** Starts the SDK once per process; set WlbConfigure first. */
    public static void init(Application application) {
        SdkAppState.initialize(application);
    }

    /** The app's own client, or null before init. */
    public static IWlbClient getAppClient(Context context) {
        return WlbClientManager.getClientOfProject(WlbClientManager.MAIN_PROJECT);
    }
}
