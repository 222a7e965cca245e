/*
 * reportLaunch notifies every registered client of an SDK launch. reportEvent sends a self-defined
 * event only to the main project's client.
 */
package com.pelvivia.internal.reporter;

import android.app.Application;
import android.content.Context;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's reports about itself: launches and what it did (e.g. which source an id came from).
 */
public final class SelfReporter {

    public static void reportLaunch(Application app) {
        for (IClientImpl client : WlbClientManager.getClients()) {
            client.onSdkLaunch();
        }
    }

    public static void reportEvent(Context context, String key) {
        IClientImpl client = WlbClientManager.getClientOfProject(WlbClientManager.MAIN_PROJECT);
        if (client == null) {
            return;
        }
        try {
            // The event carries only the given key and the current time in milliseconds. Without a
            // main client it is dropped.
            client.onSelfDefinedEvent(new JSONObject().put("key", key).put("time", System.currentTimeMillis()));
        } catch (JSONException ignore) {
        }
    }
}
