/*
 * Wraps a JSON object as an event whose type code is its category. An event is valid only when its
 * data is non-null and its category is 1 through 4. The packed body is the very object it holds,
 * not a copy.
 */
package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event whose content is a JSON object; its category decides which commiter uploads it.
 */
public class EventJsonData extends AbstractEvent {
    public static final int CATEGORY_EVENT = 1;
    public static final int CATEGORY_SELF_DEFINED = 2;
    public static final int CATEGORY_CUSTOM = 3;
    public static final int CATEGORY_PROCESS = 4;

    private final int mCategory;
    private final JSONObject mData;

    public EventJsonData(int category, JSONObject data) {
        mCategory = category;
        mData = data;
    }

    @Override
    public int getEventType() {
        return mCategory;
    }

    public JSONObject getData() {
        return mData;
    }

    @Override
    boolean isValid() {
        // The range check relies on the four categories being consecutive. A category outside 1..4
        // makes the event invalid, and EventUtils.mergeEvents drops it.
        return mData != null && mCategory >= CATEGORY_EVENT && mCategory <= CATEGORY_PROCESS;
    }

    @Override
    JSONObject packBody() {
        return mData;
    }

    @Override
    public String toString() {
        return "EventJsonData{" + mCategory + ", " + mData + "}";
    }
}
