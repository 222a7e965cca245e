/*
 * Pairs a lower and an upper Insets into a WindowInsetsAnimation.Bounds, handing both to the
 * platform constructor in that order.
 */
package app.compat.view;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class WindowInsetsBoundsFactory {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
