/*
 * Registers the ReactNativeBrimeVia native module with React Native. The info provider describes
 * one module by that name, and getModule builds a new instance when asked for the same name.
 */
package app.brimevia;

import androidx.annotation.Nullable;

import com.ReactNativeBrimeVia.ReactNativeBrimeVia;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class ReactNativeBrimeViaPackage extends BaseReactPackage {

    /**
     * Builds a new map on each call, holding one entry whose key, name and class name are all
     * "ReactNativeBrimeVia", with every flag set to false.
     */
    public static Map<String, ReactModuleInfo> getReactModuleInfos() {
        final Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
        reactModuleInfoMap.put(
                "ReactNativeBrimeVia",
                new ReactModuleInfo(
                        "ReactNativeBrimeVia",
                        "ReactNativeBrimeVia",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        false, // isCXXModule
                        false // isTurboModule
                ));

        return reactModuleInfoMap;
    }

    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Only this exact, case-sensitive name yields a module; any other name gets null.
        if (name.equals("ReactNativeBrimeVia")) {
            return new ReactNativeBrimeVia(reactContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Each time the provider is asked for module infos, the method reference builds a new map.
        return ReactNativeBrimeViaPackage::getReactModuleInfos;
    }
}
