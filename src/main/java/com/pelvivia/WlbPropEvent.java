/*
 * Builds one event as a JSON object through chained setters and passes it to its client. The
 * constructor writes the key, the count and the creation time. Each setter adds one named field
 * through put, which drops null and empty strings. send wraps the object as an event-category
 * EventJsonData and adds it to the client, and sendNow also flushes.
 */
package com.pelvivia;

import android.text.TextUtils;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventJsonData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A property event: a key plus optional properties, sent with send() (batched) or sendNow().
 * Empty values are left out.
 */
public class WlbPropEvent {

    private final IClientImpl mClient;
    private final JSONObject mData = new JSONObject();

    public WlbPropEvent(IClientImpl client, String eventType, int count) {
        mClient = client;
        put("key", eventType);
        // The time is taken here, at construction, not when send is called.
        try {
            mData.put("count", count).put("time", System.currentTimeMillis());
        } catch (JSONException ignore) {
        }
    }

    public WlbPropEvent(IClientImpl client, String eventType) {
        // This form records a count of 1.
        this(client, eventType, 1);
    }

    /**
     * Writing the same key twice overwrites the first value, since JSONObject.put replaces it. A
     * null or empty value leaves any earlier value in place.
     */
    private WlbPropEvent put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                mData.put(key, value);
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    public WlbPropEvent type(String value) {
        return put("type", value);
    }

    public WlbPropEvent pageName(String value) {
        return put("page_name", value);
    }

    public WlbPropEvent position(String value) {
        return put("position", value);
    }

    public WlbPropEvent material(String value) {
        return put("material", value);
    }

    /** The picture id is sent as the material. */
    public WlbPropEvent picId(String value) {
        // picId and material therefore overwrite each other, and the later call wins.
        return material(value);
    }

    public WlbPropEvent status(String value) {
        return put("status", value);
    }

    public WlbPropEvent requestType(String value) {
        return put("request_type", value);
    }

    public WlbPropEvent adsource(String value) {
        return put("ad_source", value);
    }

    public WlbPropEvent lastLink(String value) {
        return put("last_link", value);
    }

    public WlbPropEvent presentLink(String value) {
        return put("present_link", value);
    }

    public WlbPropEvent taskid(String value) {
        return put("task_id", value);
    }

    public WlbPropEvent htmlVersion(String value) {
        return put("html_version", value);
    }

    public WlbPropEvent column1(String value) {
        return put("column1", value);
    }

    public WlbPropEvent column2(String value) {
        return put("column2", value);
    }

    public WlbPropEvent column3(String value) {
        return put("column3", value);
    }

    public WlbPropEvent column4(String value) {
        return put("column4", value);
    }

    public WlbPropEvent column5(String value) {
        return put("column5", value);
    }

    public WlbPropEvent clickRelativeCoordinate(String left, String top) {
        // Each coordinate is dropped on its own when empty, so one may be sent without the other.
        return put("click_x", left).put("click_y", top);
    }

    public WlbPropEvent addExtendProps(Map<String, String> props) {
        // A null or empty map adds nothing. Otherwise its entries go under "extend" as a nested
        // object, and a later call replaces that whole object.
        if (props != null && !props.isEmpty()) {
            try {
                mData.put("extend", new JSONObject(props));
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    public void send() {
        mClient.addEvent(new EventJsonData(EventJsonData.CATEGORY_EVENT, mData));
    }

    /** Sends this event and everything waiting with it without waiting for the upload loop. */
    public void sendNow() {
        // The event is queued first, so the flush that follows includes it.
        send();
        mClient.flushAndSendNow();
    }
}
