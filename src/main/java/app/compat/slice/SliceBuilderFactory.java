/*
 * Creates a Slice.Builder for the given Uri and SliceSpec by passing both straight to the platform
 * constructor.
 */
package app.compat.slice;

import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.net.Uri;

public final class SliceBuilderFactory {
    public static Slice.Builder createBuilder(Uri uri, SliceSpec spec) {
        return new Slice.Builder(uri, spec);
    }
}
