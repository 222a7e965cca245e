/*
 * Builds a SliceSpec from a type string and a revision number.
 */
package app.compat.slice;

import android.app.slice.SliceSpec;

public final class SliceSpecFactory {
    public static SliceSpec createSpec(String type, int revision) {
        return new SliceSpec(type, revision);
    }
}
