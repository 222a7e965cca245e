package checks;

import kotlin.jvm.internal.Intrinsics;

/** Argument checks of the compiled Kotlin records (app/stats2), on the Kotlin runtime. */
public final class Checks {
    private Checks() {}

    public static void checkParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean paramEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
