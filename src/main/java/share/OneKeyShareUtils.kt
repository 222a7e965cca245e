/*
 * Holds the latest activity given to setDialogShow through a weak reference, so this object does
 * not keep a finished activity from being collected.
 */
package share

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activity over which the share dialogs show. */
object OneKeyShareUtils {
    private var dialogActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun setDialogShow(activity: Activity) {
        dialogActivity = WeakReference(activity)
    }
}
