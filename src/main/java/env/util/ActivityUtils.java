/*
 * True when the activity is null, finishing or already destroyed.
 */
package env.util;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityGone(final Activity activity) {
        return (activity == null) || activity.isFinishing() || activity.isDestroyed();
    }

}
