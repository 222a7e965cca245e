/*
 * Creates a WindowInsets.Builder through its no-argument platform constructor, with no insets
 * preset.
 */
package app.compat.view;

import android.view.WindowInsets;

public final class WindowInsetsBuilderFactory {
    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }
}
