/*
 * Static helpers that read fields from parsed JSON objects and convert between JSON text and Java
 * objects with Gson. They turn every failure into a fallback value instead of a thrown exception.
 * The field readers take a Gson JsonObject, or an org.json JSONObject for one string reader. They
 * return 0, null or a caller-supplied default when the object is null, the field is absent or the
 * value can't be converted. The conversion helpers print the stack trace and return null on
 * failure. No state is shared, and each call builds its own Gson or JsonParser.
 */
package com.zendevan.library1.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * A missing field and a value that can't be read as an int both return 0. For example,
     * {"n":"abc"} makes getAsInt throw, the trace is printed and 0 comes back, so callers can't
     * tell these cases from a real 0.
     */
    public static int getIntValue(JsonObject jsonObject, String fieldName) {
        if (jsonObject == null) return 0;
        try {
            JsonElement jsonElement = jsonObject.get(fieldName);
            if (jsonElement != null) return jsonElement.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup as the two-argument form, except that a null object, an absent field or an
     * unreadable value falls back to defaultValue instead of 0.
     */
    public static int getIntValue(JsonObject jsonObject, String fieldName, int defaultValue) {
        if (jsonObject == null) return defaultValue;
        try {
            JsonElement jsonElement = jsonObject.get(fieldName);
            if (jsonElement != null) return jsonElement.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns null for a null object, an absent field, or a value that getAsString rejects, such
     * as a nested object or array.
     */
    public static String getString(JsonObject jsonObject, String fieldName) {
        if (jsonObject == null) return null;
        try {
            JsonElement jsonElement = jsonObject.get(fieldName);
            if (jsonElement != null) return jsonElement.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * str starts at defaultValue, so an absent field falls through to it, and a conversion error
     * also yields defaultValue.
     */
    public static String getString(JsonObject jsonObject, String fieldName, String defaultValue) {
        if (jsonObject == null) return defaultValue;
        String str = defaultValue;
        try {
            JsonElement jsonElement = jsonObject.get(fieldName);
            if (jsonElement != null) str = jsonElement.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
        return str;
    }

    /**
     * The org.json variant: has() filters out absent keys first, and a JSONException from
     * getString is printed and turned into null.
     */
    public static String getString(JSONObject jsonObject, String fieldName) {
        if (jsonObject == null) return null;
        if (jsonObject.has(fieldName)) {
            try {
                return jsonObject.getString(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Deserializes json into a clazz instance with a fresh Gson. Malformed input or a type
     * mismatch prints the trace and yields null.
     */
    public static <T> T toObj(String json, Class<T> clazz) {
        T t = null;
        try {
            t = (new Gson()).fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Overload for generic targets described by a Type. The result is assigned to T unchecked, so
     * a wrong T only surfaces where the caller uses the value.
     */
    public static <T> T toObj(String json, Type type) {
        T t = null;
        try {
            t = (new Gson()).fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Serializes with default Gson settings. Any exception is printed and mapped to null.
     */
    public static String toJson(Object obj) {
        try {
            return (new Gson()).toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires an object at the root. A JSON array or primitive makes getAsJsonObject throw, so
     * the method returns null, just as it does for malformed text.
     */
    public static JsonObject toJsonObject(String json) {
        try {
            return (new JsonParser()).parse(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
