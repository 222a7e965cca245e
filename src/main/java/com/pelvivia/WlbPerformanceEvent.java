/*
 * Pairs a client with a performance type. The constructor is private, so instances come only from
 * newEvent, and both values are fixed at creation.
 */
package com.pelvivia;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.WlbPerformanceType;

/**
 * A performance measurement of a client (IClientImpl.newPerformanceEvent).
 */
public class WlbPerformanceEvent {
    private final IClientImpl mClient;
    private final WlbPerformanceType mType;

    private WlbPerformanceEvent(IClientImpl client, WlbPerformanceType type) {
        mClient = client;
        mType = type;
    }

    public static WlbPerformanceEvent newEvent(IClientImpl client, WlbPerformanceType type) {
        return new WlbPerformanceEvent(client, type);
    }
}
