package com.pelvivia.internal.client;

import android.app.Application;

import com.pelvivia.internal.client.ability.IClientImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The clients of this process, one per project; the app's own is MAIN_PROJECT.
 */
public final class WlbClientManager {

    public static final String MAIN_PROJECT = "main";

    private static final Map<String, IClientImpl> sClients = new ConcurrentHashMap<>();

    public static void init(Application app) {
        ClientBuilder builder = new ClientBuilder();
        builder.context = app;
        builder.projectName = MAIN_PROJECT;
        builder.appKey = app.getPackageName();
        sClients.put(MAIN_PROJECT, new ProjectClient(builder));
    }

    /** The SDK is set up: every client starts uploading. */
    public static void onReady() {
        for (IClientImpl client : sClients.values()) {
            client.startCommit();
        }
    }

    public static IClientImpl getClientOfProject(String projectName) {
        return projectName == null ? null : sClients.get(projectName);
    }

    public static Iterable<IClientImpl> getClients() {
        return sClients.values();
    }
}
