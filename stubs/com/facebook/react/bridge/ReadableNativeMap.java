// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map-backed bridge map; numbers are kept as doubles, as JavaScript hands them over. */
public class ReadableNativeMap implements ReadableMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    private Object value(String name) {
        if (!values.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return values.get(name);
    }

    /**
     * A value of another type throws ClassCastException here, where React Native throws
     * UnexpectedNativeTypeException.
     */
    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        }
        return map;
    }

    /** The JSON text of the map, as the bridge prints it. */
    @Override
    public String toString() {
        return new JSONObject(toHashMap()).toString();
    }

    /**
     * Nested here, where React Native declares NoSuchKeyException as its own class in this
     * package, so a catch must name ReadableNativeMap.NoSuchKeyException.
     */
    public static class NoSuchKeyException extends RuntimeException {
        public NoSuchKeyException(String name) {
            super(name);
        }
    }
}
