/*
 * Constructs a WindowInsetsAnimation from an insets type mask, an interpolator and a duration in
 * milliseconds, passing each unchanged to the platform constructor.
 */
package app.compat.view;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class WindowInsetsAnimationFactory {
    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
