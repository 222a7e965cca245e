/*
 * Casts an untyped object to ImageDecoder.OnHeaderDecodedListener; null passes through, other
 * types throw ClassCastException.
 */
package app.compat.image;

import android.graphics.ImageDecoder;

public final class ImageListenerCast {
    public static ImageDecoder.OnHeaderDecodedListener toHeaderListener(Object listener) {
        return (ImageDecoder.OnHeaderDecodedListener) listener;
    }
}
