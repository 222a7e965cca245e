/*
 * Helpers that leave Yoga's undefined float values untouched and act only on defined ones.
 */
package layout.floats;

import com.facebook.yoga.YogaConstants;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class YogaFloatUtils {
    public static final float applyIfDefined(float f, @NotNull Function1<? super Float, Float> transformFun) {
        Intrinsics.checkNotNullParameter(transformFun, "transformFun");
        return !YogaConstants.isUndefined(f) ? transformFun.invoke(Float.valueOf(f)).floatValue() : f;
    }

    public static final float defaultIfUndefined(float f, float f2) {
        return YogaConstants.isUndefined(f) ? f2 : f;
    }

    /**
     * Turns a defined negative value into NaN, so -2f becomes NaN, while 3f and an undefined input
     * come back unchanged.
     */
    public static final float nanIfNegative(float f) {
        return !YogaConstants.isUndefined(f) && f < 0.0f ? Float.NaN : f;
    }
}
