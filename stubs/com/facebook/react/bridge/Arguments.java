// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public final class Arguments {
    private Arguments() {}

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** What JavaScript would hand over for this Java map: nested maps and lists become bridge values. */
    public static WritableNativeMap makeNativeMap(Map<String, ?> map) {
        WritableNativeMap result = new WritableNativeMap();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.values.put(entry.getKey(), toBridge(entry.getValue()));
        }
        return result;
    }

    public static ReadableNativeArray makeNativeArray(List<?> list) {
        ReadableNativeArray result = new ReadableNativeArray();
        for (Object value : list) {
            result.values.add(toBridge(value));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object toBridge(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map) return makeNativeMap((Map<String, ?>) value);
        if (value instanceof List) return makeNativeArray((List<?>) value);
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }
}
