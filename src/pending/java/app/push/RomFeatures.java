/*
 * Calls two static boolean methods on android.os.BuildExt by reflection and returns each call's
 * ReflectResult unchanged, leaving failure handling to the caller.
 */
package app.push;

import reflect.ReflectClass;
import reflect.ReflectResult;

public class RomFeatures {
    public static ReflectResult<Boolean> isProductInternational() {
        return ReflectClass.forName("android.os.BuildExt").method("isProductInternational").invoke();
    }

    public static ReflectResult<Boolean> isFlymeRom() {
        return ReflectClass.forName("android.os.BuildExt").method("isFlymeRom").invoke();
    }
}
