// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(application, getPackages());
        }
        return instanceManager;
    }

    public abstract List<ReactPackage> getPackages();

    public String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    public String getJSBundleFile() {
        return null;
    }
}
