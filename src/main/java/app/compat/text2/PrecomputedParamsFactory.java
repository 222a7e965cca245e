/*
 * Starts a PrecomputedText.Params.Builder from the given TextPaint by passing it straight to the
 * platform constructor.
 */
package app.compat.text2;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class PrecomputedParamsFactory {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }
}
