/*
 * Filters, merges and serialises events. mergeEvents keeps valid events in their order and can
 * fold duplicates of category 1 into the first occurrence. packToStr and unpack convert events to
 * and from {"t": type, "b": body} JSON, sending type 101 to EventRemote and every other type to
 * EventJsonData.
 */
package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventUtils {

    private static final String KEY_COUNT = "count";
    private static final String KEY_TIME = "time";

    public static boolean isEventValid(IEvent event) {
        return event instanceof AbstractEvent && ((AbstractEvent) event).isValid();
    }

    /**
     * Drops invalid events. With countSame, events of the general category that differ only in
     * count and time become one event whose count is the sum (the first one's time is kept).
     */
    public static List<IEvent> mergeEvents(List<IEvent> events, boolean countSame) {
        List<IEvent> result = new ArrayList<>();
        if (events == null) {
            return result;
        }
        // Insertion-ordered map from content key to the first event with that content. Later
        // duplicates add their count to that event instead of being appended to the result.
        Map<String, EventJsonData> merged = new LinkedHashMap<>();
        for (IEvent event : events) {
            if (!isEventValid(event)) {
                continue;
            }
            if (!countSame || event.getEventType() != EventJsonData.CATEGORY_EVENT) {
                result.add(event);
                continue;
            }
            EventJsonData data = (EventJsonData) event;
            String key = sameKey(data.getData());
            EventJsonData first = merged.get(key);
            if (first == null) {
                merged.put(key, data);
                result.add(data);
            } else {
                try {
                    // A missing count counts as 1, so two events without a count leave the first
                    // with count 2, and counts 3 and 2 give 5. The first event's own JSON object
                    // is changed in place.
                    first.getData().put(KEY_COUNT, first.getData().optInt(KEY_COUNT, 1)
                            + data.getData().optInt(KEY_COUNT, 1));
                } catch (JSONException ignore) {
                }
            }
        }
        return result;
    }

    private static String sameKey(JSONObject data) {
        JSONObject copy = new JSONObject();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!KEY_COUNT.equals(key) && !KEY_TIME.equals(key)) {
                try {
                    copy.put(key, data.get(key));
                } catch (JSONException ignore) {
                }
            }
        }
        // Events built the same way put their keys in the same order, so equal contents give equal text.
        return copy.toString();
    }

    public static String packToStr(AbstractEvent event) {
        try {
            // On a JSON error the result is an empty string, which unpackFromStr fails to parse
            // and turns into null.
            return new JSONObject().put("t", event.getEventType()).put("b", event.packBody()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The event packed by packToStr, when it is of the given type; else null. */
    public static AbstractEvent unpackFromStr(String packed, int type) {
        try {
            JSONObject json = new JSONObject(packed);
            // A parse error, or a missing "t" or "b", yields null instead of an exception.
            return json.getInt("t") == type ? unpack(json) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    static AbstractEvent unpack(JSONObject json) throws JSONException {
        int type = json.getInt("t");
        JSONObject body = json.getJSONObject("b");
        // Any type other than 101 is rebuilt as EventJsonData with that type as its category, even
        // an out-of-range type, which isValid later rejects.
        return type == EventRemote.TYPE_REMOTE ? EventRemote.unpackBody(body) : new EventJsonData(type, body);
    }
}
