package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractEvent implements IEvent {

    abstract boolean isValid();

    /** Body written by EventUtils.packToStr, beside the type code. */
    abstract JSONObject packBody() throws JSONException;
}
