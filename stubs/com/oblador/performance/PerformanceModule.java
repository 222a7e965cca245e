// Stand-in for react-native-performance's native module: React Native's markers become native marks.
package com.oblador.performance;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMarker;

public class PerformanceModule extends ReactContextBaseJavaModule {
    private static final ReactMarker.MarkerListener LISTENER =
            (name, tag, instanceKey) -> RNPerformance.getInstance().mark(name.name());

    public PerformanceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void setupListener() {
        ReactMarker.addListener(LISTENER);
    }

    @Override
    public String getName() {
        return "RNPerformanceManager";
    }
}
