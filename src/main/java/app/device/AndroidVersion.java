/*
 * Reports whether the device runs Android API level 33 or higher.
 */
package app.device;

import android.os.Build;

public final class AndroidVersion {

    public static boolean isAtLeastAndroid13() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
