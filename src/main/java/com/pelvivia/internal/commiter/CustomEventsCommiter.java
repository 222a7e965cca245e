package com.pelvivia.internal.commiter;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;

/**
 * Uploads custom JSON events (onCustomEvent).
 */
public class CustomEventsCommiter extends EventsCommiter {
    public CustomEventsCommiter(IClientImpl client, IEventRecorder recorder) {
        super(client, recorder, EventJsonData.CATEGORY_CUSTOM, "custom");
    }
}
