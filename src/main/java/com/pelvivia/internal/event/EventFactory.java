package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SDK's own events. Keys the server reads: "key" names the event.
 */
public final class EventFactory {

    private static JSONObject json(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key).put("time", System.currentTimeMillis());
        } catch (JSONException ignore) {
        }
        return json;
    }

    private static EventJsonData event(int category, JSONObject data, Object... pairs) {
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                data.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ignore) {
        }
        return new EventJsonData(category, data);
    }

    public static EventJsonData createEventPosClick(String key, float x, float y, String version, String channel) {
        return event(EventJsonData.CATEGORY_EVENT, json(key), "click_x", (double) x, "click_y", (double) y,
                "version", version, "channel", channel);
    }

    public static EventJsonData createCustomEvent(JSONObject value) {
        return new EventJsonData(EventJsonData.CATEGORY_CUSTOM, value);
    }

    public static EventJsonData createEventSelfDefined(JSONObject value) {
        return new EventJsonData(EventJsonData.CATEGORY_SELF_DEFINED, value);
    }

    public static EventJsonData createEventLaunchStart(String time, long timeMillis, String channel, String version) {
        return event(EventJsonData.CATEGORY_EVENT, json("launch_start"), "launch_time", time,
                "time", timeMillis, "channel", channel, "version", version);
    }

    public static EventJsonData createEventProcessStart(int pid, String processName, String sessionId, long time,
                                                        String channel, String version, boolean isTodayReport) {
        return event(EventJsonData.CATEGORY_PROCESS, json("process_start"), "pid", pid, "process", processName,
                "session", sessionId, "time", time, "channel", channel, "version", version, "today", isTodayReport);
    }

    public static EventJsonData createEventProcessDuration(int pid, String processName, String sessionId, long time,
                                                           long duration, String channel, String version) {
        return event(EventJsonData.CATEGORY_PROCESS, json("process_duration"), "pid", pid, "process", processName,
                "session", sessionId, "time", time, "duration", duration, "channel", channel, "version", version);
    }

    public static EventJsonData createEventError(String name, String message, String version, String channel) {
        return event(EventJsonData.CATEGORY_EVENT, json("error"), "name", name, "message", message,
                "version", version, "channel", channel);
    }
}
