/*
 * Creates a ContentInfo.Builder from clip data and an int source value, both passed unchanged to
 * the platform constructor.
 */
package app.compat.view;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoBuilderFactory {
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
