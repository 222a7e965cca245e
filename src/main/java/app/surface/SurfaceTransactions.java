/*
 * Builds a new Android SurfaceControl.Transaction on each call through one static factory method.
 */
package app.surface;

import android.view.SurfaceControl;

public final class SurfaceTransactions {
    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }
}
