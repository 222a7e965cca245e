/*
 * Wraps another event with a project name so both travel as one event of type 101. packBody nests
 * the inner event in the text form that EventUtils.packToStr produces. unpackBody reverses this
 * through EventUtils.unpack, so a wrapper and its contents round-trip through one JSON object.
 */
package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of another process, wrapped with its project name for WlbService.
 */
public class EventRemote extends AbstractEvent {
    public static final int TYPE_REMOTE = 101;

    private final String mProjectName;
    private final AbstractEvent mRawEvent;

    private EventRemote(String projectName, AbstractEvent rawEvent) {
        mProjectName = projectName;
        mRawEvent = rawEvent;
    }

    public static EventRemote create(String projectName, IEvent event) {
        // An event that is not an AbstractEvent becomes a null raw event, which isValid then
        // rejects.
        return new EventRemote(projectName, event instanceof AbstractEvent ? (AbstractEvent) event : null);
    }

    public String getProjectName() {
        return mProjectName;
    }

    public AbstractEvent getRawEvent() {
        return mRawEvent;
    }

    @Override
    public int getEventType() {
        return TYPE_REMOTE;
    }

    @Override
    boolean isValid() {
        // A remote event nested inside another is refused, so a valid remote event holds at most
        // one level of wrapping.
        return mProjectName != null && mRawEvent != null && mRawEvent.isValid()
                && !(mRawEvent instanceof EventRemote);
    }

    @Override
    JSONObject packBody() throws JSONException {
        return new JSONObject().put("project", mProjectName)
                .put("event", new JSONObject(EventUtils.packToStr(mRawEvent)));
    }

    static EventRemote unpackBody(JSONObject body) throws JSONException {
        AbstractEvent raw = EventUtils.unpack(body.getJSONObject("event"));
        return new EventRemote(body.getString("project"), raw);
    }
}
