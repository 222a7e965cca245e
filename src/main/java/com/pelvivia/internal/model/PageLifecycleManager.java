/*
 * Pairs onPageStart and onPageEnd by page name. The start time waits in a concurrent map and is
 * removed when the page ends, producing one category 1 event for the client.
 */
package com.pelvivia.internal.model;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventJsonData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page stays: onPageEnd sends a "page" event with the time since that page's onPageStart.
 */
public class PageLifecycleManager {

    private final IClientImpl mClient;
    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();

    public PageLifecycleManager(IClientImpl client) {
        mClient = client;
    }

    public void onPageStart(String pageName) {
        // Starting the same page again overwrites the earlier start, so only the latest start is
        // measured.
        mStarts.put(pageName, System.currentTimeMillis());
    }

    public void onPageEnd(String pageName) {
        Long start = mStarts.remove(pageName);
        // An end without a matching start sends nothing, and a second end for one start is
        // ignored.
        if (start == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject().put("key", "page").put("page_name", pageName)
                    .put("time", start).put("duration", System.currentTimeMillis() - start);
            mClient.addEvent(new EventJsonData(EventJsonData.CATEGORY_EVENT, data));
        } catch (JSONException ignore) {
        }
    }
}
