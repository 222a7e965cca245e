// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    /** Raw list: the packages declare it with and without the view managers' type arguments. */
    @SuppressWarnings("rawtypes")
    List createViewManagers(ReactApplicationContext reactContext);
}
