package app.mediasession;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionFactory {

    /**
     * Creates a {@link MediaSession} for the supplied context and tag.
     *
     * @param context application context
     * @param tag     session tag
     * @param extras  session information
     */
    public static MediaSession createSession(Context context, String tag, Bundle extras) {
        // The three-argument MediaSession constructor exists only from API 29; an empty or null
        // tag throws.
        return new MediaSession(context, tag, extras);
    }
}
