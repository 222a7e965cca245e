/*
 * Returns a ContentInfo.Builder initialized from an existing ContentInfo through the platform
 * constructor.
 */
package app.compat.view;

import android.view.ContentInfo;

public final class ContentInfoBuilderCopier {
    public static ContentInfo.Builder copyContentInfoBuilder(ContentInfo info) {
        return new ContentInfo.Builder(info);
    }
}
