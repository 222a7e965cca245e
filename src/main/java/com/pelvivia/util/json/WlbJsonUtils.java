/*
 * Converts beans to and from JSON with one shared Gson. packToJson goes through the JSON text, and
 * fromJson returns null instead of throwing when the text does not fit the class.
 */
package com.pelvivia.util.json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class WlbJsonUtils {
    private static final Gson GSON = new Gson();

    public static JSONObject packToJson(Object bean) throws JSONException {
        return new JSONObject(GSON.toJson(bean));
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
