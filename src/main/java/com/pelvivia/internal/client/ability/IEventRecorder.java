package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.IEvent;

import java.util.List;

/**
 * Stores events until a commiter has uploaded them.
 */
public interface IEventRecorder {
    void recordEvents(List<IEvent> events);

    /** Up to limit stored events of the category, oldest first: ids and JSON bodies. */
    List<Record> queryEvents(int category, int limit);

    void deleteEvents(List<Long> ids);

    final class Record {
        public final long id;
        public final String body;

        public Record(long id, String body) {
            this.id = id;
            this.body = body;
        }
    }
}
