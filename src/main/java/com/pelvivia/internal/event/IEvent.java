package com.pelvivia.internal.event;

/**
 * An event on its way from a client to the server.
 */
public interface IEvent {
    /** Type code: one of EventJsonData's categories, or EventRemote.TYPE_REMOTE. */
    int getEventType();
}
