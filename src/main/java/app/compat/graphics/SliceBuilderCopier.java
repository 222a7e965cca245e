/*
 * Returns a new Slice.Builder from the platform constructor that takes another builder, unchanged.
 */
package app.compat.graphics;

import android.app.slice.Slice;

public final class SliceBuilderCopier {
    public static Slice.Builder copyBuilder(Slice.Builder builder) {
        return new Slice.Builder(builder);
    }
}
