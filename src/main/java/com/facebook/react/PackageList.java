/*
 * Builds a fresh list of React package instances for the host that owns this list; getApplication
 * reads the application from that host.
 */
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

/**
 * The React Native packages of the app's native libraries (what autolinking lists in a Gradle
 * build). MainApplication appends its own AppReactPackage to this list.
 */
public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public Application getApplication() {
        return reactNativeHost.getApplication();
    }

    public ArrayList<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        // Each call makes new instances, listed in this fixed order.
        packages.add(new app.react.MessagePushPackage());
        packages.add(new app.brimevia.ReactNativeBrimeViaPackage());
        packages.add(new app.flashlist.FlashListPackage());
        packages.add(new react.performance.PerformancePackage());
        packages.add(new app.statistics.StatisticsPackage());
        return packages;
    }
}
