// Stand-in for react-native-performance's RNPerformance: keeps the native marks by name with their time.
package com.oblador.performance;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RNPerformance {
    private static final RNPerformance INSTANCE = new RNPerformance();

    private final Map<String, Long> marks = new ConcurrentHashMap<>();

    private RNPerformance() {}

    public static RNPerformance getInstance() {
        return INSTANCE;
    }

    public void mark(String name) {
        marks.put(name, SystemClock.uptimeMillis());
    }

    public Map<String, Long> getMarks() {
        return marks;
    }
}
