package com.pelvivia.internal.commiter;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;

/**
 * Uploads the SDK's own events (self reports).
 */
public class SelfDefEventsCommiter extends EventsCommiter {
    public SelfDefEventsCommiter(IClientImpl client, IEventRecorder recorder) {
        super(client, recorder, EventJsonData.CATEGORY_SELF_DEFINED, "self_defined");
    }
}
