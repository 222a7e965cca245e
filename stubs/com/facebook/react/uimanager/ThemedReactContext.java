// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    /**
     * The reactContext argument is ignored here, unlike React Native.
     */
    public ThemedReactContext(ReactApplicationContext reactContext, Context base) {
        super(base);
    }
}
