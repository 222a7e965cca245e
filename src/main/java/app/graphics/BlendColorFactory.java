/*
 * Gives one static call that builds an Android BlendModeColorFilter from an ARGB color int and a
 * BlendMode.
 */
package app.graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendColorFactory {
    public static BlendModeColorFilter create(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }
}
