// Stand-in for SoLoader: React Native's native libraries do not exist on this JVM host, so nothing is loaded.
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {
    private SoLoader() {}

    public static void init(Context context, boolean nativeExopackage) {
    }
}
