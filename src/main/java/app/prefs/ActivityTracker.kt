/*
 * Lifecycle callback that tracks the last resumed activity and a count of started but not yet
 * stopped activities. It only updates once registered on the Application.
 */
package app.prefs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Follows the app's activities: the one in front, and how many are started. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so a finished activity is not kept alive. Pausing keeps it; destroying that same
     * activity clears it.
     */
    private var resumed: WeakReference<Activity>? = null

    @Volatile
    var startedCount = 0
        private set

    val currentActivity: Activity?
        get() = resumed?.get()

    /**
     * Example: A starts (1), B starts over it (2), A stops (1). The next activity starts before
     * the old one stops, so a switch never drops the count to 0.
     */
    val isForeground: Boolean
        get() = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (resumed?.get() === activity) {
            resumed = null
        }
    }
}
