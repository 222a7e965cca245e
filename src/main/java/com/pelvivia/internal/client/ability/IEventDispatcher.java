package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.IEvent;

public interface IEventDispatcher {
    void addEvent(IEvent event);

    void flushAndSendNow();

    void sendNow();

    void startCommit();
}
