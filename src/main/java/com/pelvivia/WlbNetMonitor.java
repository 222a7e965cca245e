/*
 * Keeps the client it was created for in a final field and has no other state or behaviour.
 */
package com.pelvivia;

import com.pelvivia.internal.client.ability.IClientImpl;

/**
 * Network monitor of a client (IClientImpl.newNetMonitor).
 */
public class WlbNetMonitor {
    private final IClientImpl mClient;

    public WlbNetMonitor(IClientImpl client) {
        mClient = client;
    }
}
