package checks;

import kotlin.jvm.internal.Intrinsics;

/** Null checks of the compiled Kotlin storage classes (app/storage), on the Kotlin runtime. */
public final class ParamChecks {
    private ParamChecks() {}

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
