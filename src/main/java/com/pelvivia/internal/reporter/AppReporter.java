/*
 * Forwards the process report flag to the main project's client only, and does nothing when that
 * client is absent.
 */
package com.pelvivia.internal.reporter;

import android.app.Application;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;

/**
 * Process reports of the app's own client.
 */
public final class AppReporter {

    public static void reportProcess(Application app, boolean isTodayReport) {
        IClientImpl client = WlbClientManager.getClientOfProject(WlbClientManager.MAIN_PROJECT);
        if (client != null) {
            client.onSdkProcess(isTodayReport);
        }
    }
}
