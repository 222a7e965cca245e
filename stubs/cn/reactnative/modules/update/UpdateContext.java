// Stand-in for react-native-update's UpdateContext: no hot update is ever downloaded here, so the bundled file is used.
package cn.reactnative.modules.update;

import android.content.Context;

public final class UpdateContext {
    private UpdateContext() {}

    public static String getBundleUrl(Context context) {
        return "assets://index.android.bundle";
    }
}
