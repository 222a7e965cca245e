/*
 * Returns a WindowInsets.Builder initialized from the given WindowInsets through the platform
 * constructor.
 */
package app.compat.view;

import android.view.WindowInsets;

public final class WindowInsetsBuilderCopier {
    public static WindowInsets.Builder copyBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
