/*
 * Pixel conversion and background helpers: createBackground builds a rounded GradientDrawable,
 * converting its radius and stroke width from dp with dp2px.
 */
package utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * View helpers of the permission dialogs.
 */
public final class UiUtils {

    /**
     * ARGB with alpha 0xFF, so the border is fully opaque.
     */
    public static final int STROKE_COLOR = 0xFFCCCCCC;

    private UiUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1 dp at density 2.75 is 2.75, giving 3; 8 dp at density 2
        // gives 16.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void applyBackgroundRes(View view, int backgroundRes) {
        view.setBackgroundResource(backgroundRes);
    }

    /**
     * Rounded button background in the given colour, radius in dp; withStroke adds a 1 dp grey
     * border so that a white button stands out on the white dialog. Null without a context.
     */
    public static Drawable createBackground(Context context, int color, float radius, boolean withStroke) {
        // Returns before any resource access, as dp2px needs the context.
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp2px(context, radius));
        if (withStroke) {
            drawable.setStroke(dp2px(context, 1), STROKE_COLOR);
        }
        return drawable;
    }
}
