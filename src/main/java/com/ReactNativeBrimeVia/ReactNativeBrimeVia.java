package com.ReactNativeBrimeVia;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The RN module "ReactNativeBrimeVia" that ReactNativeBrimeViaPackage creates. */
public class ReactNativeBrimeVia extends ReactContextBaseJavaModule {

    public ReactNativeBrimeVia(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeBrimeVia";
    }
}
