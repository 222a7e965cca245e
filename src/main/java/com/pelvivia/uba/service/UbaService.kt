/*
 * Exposes a bound service whose single binder takes page, activity and event calls from other
 * processes and forwards them into this process's tracking. Page and activity calls go to the core
 * manager's lifecycleChecker, and event calls go to Uba.report. Each lifecycle handler first calls
 * UbaManager.getInstance(), then does nothing if its argument is null or no lifecycleChecker
 * exists. The handlers share the checker's state: activityRecords and fragmentCallbacks keyed by
 * activityInfo, plus multiProcessActivity. That means order matters: onActivityResume must run
 * before onActivityStop can match, and onActivityDestroy clears records that onActivityPause
 * reads.
 */
package com.pelvivia.uba.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import app.uba.IUbaService
import com.pelvivia.uba.Uba
import com.pelvivia.uba.UbaManager
import com.pelvivia.uba.core.UbaManager as CoreManager
import com.pelvivia.uba.model.UbaEventTransParams
import com.pelvivia.uba.mulitprocess.MultiProcessActivity
import com.pelvivia.uba.mulitprocess.MultiProcessFragment

class UbaService : Service() {

    /**
     * Created once per service, and every onBind returns this same instance, so all bound clients
     * share one binder.
     */
    val binder = UbaBinder()

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Each override only forwards to shared singletons and keeps no state of its own.
     */
    class UbaBinder : IUbaService.Stub() {
        override fun recordEvent(unique: String?) {
        }

        /*多进程共享的页面进入*/
        override fun onFragmentResume(fragment: MultiProcessFragment?) {
            UbaManager.getInstance()
            if (fragment != null) {
                CoreManager.getInstance().lifecycleChecker?.let {
                    // When page tracking is off, the fragment start is dropped rather than queued.
                    if (it.isPageTracking) {
                        // The createTime carried by the fragment object is passed through, not a
                        // time taken here.
                        it.handlePageStart(
                            fragment.activityInfo,
                            fragment.fragmentClass, false, fragment.createTime
                        )
                    }
                }
            }
        }

        /*多进程共享的页面退出*/
        override fun onFragmentPause(fragment: MultiProcessFragment?) {
            UbaManager.getInstance()
            if (fragment != null) {
                CoreManager.getInstance().lifecycleChecker?.let {
                    // Same gate as on resume, so with tracking off no exit is reported for a
                    // fragment whose start was also dropped.
                    if (it.isPageTracking) {
                        it.handlePageExit(
                            fragment.activityInfo,
                            fragment.fragmentClass, false
                        )
                    }
                }
            }
        }

        override fun onFragmentStart(fragment: MultiProcessFragment?) {
            // Only obtains the manager instance and starts no page tracking.
            UbaManager.getInstance()
        }

        /*多进程共享的非页面事件上报*/
        override fun recordEventWithValue(processName: String, content: String?) {
            // Null or empty content returns here, which is what keeps the content!! below from
            // throwing.
            if (TextUtils.isEmpty(content)) {
                return
            }
            val params =
                UbaEventTransParams.fromJson(content!!)
            // An event with an empty or null name is dropped without reporting.
            if (TextUtils.isEmpty(params.eventName)) {
                return
            }
            // The parsed name and params go straight to Uba.report with no change.
            Uba.report(params.eventName, params.params)
        }

        //多进程共享的activity stop事件
        override fun onActivityStop(activity: MultiProcessActivity?) {
            UbaManager.getInstance()
            if (activity != null) {
                CoreManager.getInstance().lifecycleChecker?.let {
                    // The background check is rescheduled only when the stopped activity matches
                    // the one stored by onActivityResume.
                    if (activity.activityInfo == it.multiProcessActivity?.activityInfo) {
                        it.scheduleBackgroundCheck()
                    }
                }
            }
        }

        //多进程共享的activity destroy事件
        override fun onActivityDestroy(activity: MultiProcessActivity?) {
            UbaManager.getInstance()
            if (activity != null) {
                CoreManager.getInstance().lifecycleChecker?.let {
                    // Both maps are keyed by activityInfo. After this removal, onActivityPause for
                    // the same activity finds no record and skips the exit.
                    it.fragmentCallbacks.remove(activity.activityInfo)
                    it.activityRecords.remove(activity.activityInfo)
                }
            }
        }

        //多进程共享的activity pause事件
        override fun onActivityPause(activity: MultiProcessActivity?) {
            UbaManager.getInstance()
            if (activity != null) {
                CoreManager.getInstance().lifecycleChecker?.let {
                    //如果有页面已经进入，则不再触发activty退出
                    if (it.isPageTracking) {
                        // A null record is possible when the activity was never resumed here or
                        // was already destroyed, and then no exit is sent.
                        val activityRecord = it.activityRecords[activity.activityInfo]
                        if (activityRecord != null) {
                            // The exit is reported only for an empty record. For example, a record
                            // with one fragment page still holds size 1, so the fragment's own
                            // pause reports the exit instead.
                            if (activityRecord.pageRecords.size == 0) {
                                it.handlePageExit(
                                    activity.activityInfo,
                                    activity.activityClass, false
                                )
                            }
                        }
                    }
                }
            }
        }

        /*多进程共享的activity resume事件,更新AppLifecycleChecker*/
        override fun onActivityResume(activity: MultiProcessActivity?) {
            UbaManager.getInstance()
            if (activity != null) {
                CoreManager.getInstance().lifecycleChecker?.let {
                    // This stored activity is what onActivityStop compares against.
                    it.multiProcessActivity = activity
                    // Called after the field is set, so the checker already sees this activity as
                    // current when it handles the resume.
                    it.onPageResumed(activity)
                }
            }
        }

    }

}
