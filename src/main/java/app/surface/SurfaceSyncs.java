/*
 * Builds a new Android SurfaceSyncGroup with the given name through one static call.
 */
package app.surface;

import android.window.SurfaceSyncGroup;

public final class SurfaceSyncs {
    public static SurfaceSyncGroup newSyncGroup(String name) {
        return new SurfaceSyncGroup(name);
    }
}
