package com.pelvivia.internal.commiter;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;

/**
 * Uploads process start and duration events.
 */
public class ProcessEventsCommiter extends EventsCommiter {
    public ProcessEventsCommiter(IClientImpl client, IEventRecorder recorder) {
        super(client, recorder, EventJsonData.CATEGORY_PROCESS, "process");
    }
}
