// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/** Creates the packages' native modules in one ReactApplicationContext and tells it the host activity. */
public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private ReactApplicationContext reactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = context;
        this.packages = packages;
    }

    /**
     * Here the first call builds the context and its modules, while the real manager returns null
     * until its background start has finished.
     */
    public synchronized ReactContext getCurrentReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(context);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.registerNativeModule(module);
                    module.initialize();
                }
            }
        }
        return reactContext;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public void onHostResume(Activity activity) {
        getCurrentReactContext().onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        getCurrentReactContext().onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (getCurrentReactContext().getCurrentActivity() == activity) {
            getCurrentReactContext().onHostDestroy();
        }
    }
}
