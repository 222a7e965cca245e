package app.check;

import kotlin.jvm.internal.Intrinsics;

/** Null and equality checks of the compiled Kotlin push classes, on the Kotlin runtime. */
public final class ParamChecks {
    private ParamChecks() {}

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
