/*
 * Declares the calls an app makes on a statistics client: setters for visitor, version and passId,
 * simple and custom JSON events, and newPropEvent, which starts a WlbPropEvent of the given type.
 */
package com.pelvivia;

import org.json.JSONObject;

/**
 * A statistics client (one per project); get the app's with WlbStatistic.getAppClient.
 */
public interface IWlbClient {
    void setTourist(boolean isTourist);

    void setVersionCode(int versionCode);

    void setVersionName(String versionName);

    WlbPropEvent newPropEvent(String eventType);

    /** The common message (ids, channel, version, visitor, passId) as JSON. */
    JSONObject getCommonMsg();

    void onEvent(String key);

    void setPassId(String passId);

    void onCustomEvent(JSONObject value);
}
