/*
 * Tracks app foreground and background transitions and per-page visit durations from activity and
 * fragment lifecycle callbacks, reporting launch, page-exit and terminate events. In the main
 * process, callbacks update shared state directly: activity records keyed by activity, the most
 * recent record, and the current session's timing. Other processes wrap each event in a pending
 * action and forward it to a dispatcher, or queue it while the dispatcher has no service. A stop
 * of the current activity persists the session and schedules a delayed background check, which the
 * next resume cancels. Each return to the foreground may report a launch, and page starts and
 * exits fill and read the activity records.
 */
package com.pelvivia.uba.core

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
import app.device.ProcessUtils
import app.device.UbaLogger
import uba.UbaManager as MultiProcessDispatcher
import util.ExceptionUtils
import app.stats2.ActivityDurationRecord
import app.stats2.PageDurationRecord
import app.storage.SessionPreferences
import com.galdetix.business.library.oneid.OneId
import com.pelvivia.uba.Uba
import com.pelvivia.uba.UbaManager as UbaRuntime
import com.pelvivia.uba.model.AppSession
import com.pelvivia.uba.model.UbaEventParams
import com.pelvivia.uba.mulitprocess.MultiProcessActivity
import com.pelvivia.uba.mulitprocess.MultiProcessFragment
import com.pelvivia.uba.utils.JsonUtils

/**
 * Description: activity 生命周期加入页面监测，fragment的生命周期
 */
class AppLifecycleChecker {
    /**
     * Starts true so the very first resume is handled as a transition into the foreground.
     */
    private var isBackground = true
    /**
     * Keyed by the activityInfo string of a MultiProcessActivity; each entry holds the activity's
     * own start time and source plus a list of page records for its fragments.
     */
    val activityRecords: MutableMap<String, ActivityDurationRecord> = HashMap()
    private var isFirstLaunch = true
    /**
     * Start of the current foreground segment in milliseconds; 0 while in the background, so the
     * next foreground entry restamps it.
     */
    private var startTime: Long = 0
    /**
     * The segment start time whose duration has already been folded into the session's
     * preDuration, so it is added only once.
     */
    private var lastSessionStartTime: Long = 0
    /**
     * Time the last confirmed background entry happened; used to tell a hot launch from a short
     * return.
     */
    private var backgroundTime: Long = 0
    private var totalUseDuration: Long = 0
    private var context: Context? = null
    /**
     * The record most recently started by handlePageStart; resolveFromPage reads it to derive the
     * next page's source, and updateSession reads it for the session page.
     */
    var preRecord: ActivityDurationRecord? = null
    private var firstOpenApp = false
    var isPageTracking = false
    private var appSession: AppSession? = null
    /**
     * Set when the app returns within the hot-launch threshold, meaning the old session continues
     * and its earlier segment must be folded into preDuration.
     */
    var preDurationPending = false
    /**
     * Null until the first foreground entry; set to false on that entry and to true on each later
     * one.
     */
    var launchedBefore: Boolean? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var backgroundCheckTask: Runnable? = null
    private var lifecycleCallbacks: ActivityLifecycleCallbacks? = null
    /**
     * Keyed by activity.toString() at creation time.
     */
    val fragmentCallbacks: MutableMap<String, FragmentLifecycleCallbacks?> = LinkedHashMap()
    var multiProcessActivity: MultiProcessActivity? = null
    var currentActivity: Activity? = null

    /**
     * Persists the session right away, then waits 750 ms before treating the app as backgrounded,
     * so switching between activities (stop then resume) does not count as leaving the app.
     */
    fun scheduleBackgroundCheck() {
        // The duration is taken now, at stop time, so the delay does not add to the measured use
        // time.
        val duration = updateSession()
        val task = Runnable { onEnterBackground(duration) }
        backgroundCheckTask = task
        mainHandler.postDelayed(task, 750L)
    }

    /**
     * Runs only if the delayed task was not cancelled by a resume in the meantime.
     */
    private fun onEnterBackground(duration: Long) {
        // If the process still reports foreground, nothing changes and isBackground stays false.
        if (!ProcessUtils.isBackground(context)) {
            UbaLogger.logDebug("", "startAppBackgroundCheck 非后台")
            return
        }
        isBackground = true
        totalUseDuration += duration

        UbaLogger.logDebug("app进入后台，单次使用时长：" + duration + "，总使用时长：" + totalUseDuration)
        if (UbaLogger.isEnabled()) {
            UbaLogger.logDebug("mPreRecord=" + if (preRecord == null) null else JsonUtils.toJson(preRecord!!))
        }
        // Clearing startTime makes onPageResumed stamp a new segment start on the next foreground
        // entry.
        startTime = 0
        backgroundTime = System.currentTimeMillis()
    }

    fun registerLifecycle(context: Context) {
        UbaLogger.logDebug("registerLifecycle start $this")
        this.context = context
        // A cold launch's duration is measured from this registration time.
        startTime = System.currentTimeMillis()
        lifecycleCallbacks = object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                UbaLogger.logDebug("onActivityCreated activity=$activity")
                if (activity is FragmentActivity) {
                    // Fragment events become page starts and exits of the hosting activity's
                    // record, named by the fragment class.
                    val fragmentCallback: FragmentLifecycleCallbacks = object : FragmentLifecycleCallbacks() {
                        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                            UbaLogger.logDebug("onFragmentResumed fragment=$f")
                            super.onFragmentResumed(fm, f)
                            if (ProcessUtils.isMainProcess(activity)) {
                                val multiProcessFragment = MultiProcessFragment(f)
                                if (isPageTracking) {
                                    handlePageStart(
                                        multiProcessFragment.activityInfo,
                                        multiProcessFragment.fragmentClass,
                                        false,
                                        multiProcessFragment.createTime
                                    )
                                }
                            } else {
                                val dispatcher = MultiProcessDispatcher.instance
                                val task = MultiProcessDispatcher.PendingAction(2001, fragment = MultiProcessFragment(f))
                                if (dispatcher.service == null) {
                                    dispatcher.pendingActions.add(task)
                                } else {
                                    dispatcher.dispatchAction(task)
                                }
                            }
                        }

                        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                            super.onFragmentPaused(fm, f)
                            UbaLogger.logDebug("onFragmentPaused fragment=$f")
                            if (ProcessUtils.isMainProcess(activity)) {
                                val multiProcessFragment = MultiProcessFragment(f)
                                if (isPageTracking) {
                                    handlePageExit(
                                        multiProcessFragment.activityInfo,
                                        multiProcessFragment.fragmentClass,
                                        false
                                    )
                                }
                            } else {
                                val dispatcher = MultiProcessDispatcher.instance
                                val task = MultiProcessDispatcher.PendingAction(2004, fragment = MultiProcessFragment(f))
                                if (dispatcher.service == null) {
                                    dispatcher.pendingActions.add(task)
                                } else {
                                    dispatcher.dispatchAction(task)
                                }
                            }
                        }

                        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                            super.onFragmentStopped(fm, f)
                            UbaLogger.logDebug("onFragmentStopped fragment=$f")
                        }
                    }
                    // Passing true also delivers callbacks for nested child fragments.
                    activity.supportFragmentManager
                        .registerFragmentLifecycleCallbacks(fragmentCallback, true)
                    fragmentCallbacks[activity.toString()] = fragmentCallback
                }
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityDestroyed(activity: Activity) {
                UbaLogger.logDebug("onActivityDestroyed activity=$activity")
                if (ProcessUtils.isMainProcess(activity)) {
                    val multiProcessActivity = MultiProcessActivity(activity)
                    // In the main process the activity's record and callback entry are removed by
                    // its activityInfo key.
                    fragmentCallbacks.remove(multiProcessActivity.activityInfo)
                    activityRecords.remove(multiProcessActivity.activityInfo)
                } else {
                    // Other processes drop only the callback entry locally; the record itself is
                    // handled by whichever side receives the forwarded action.
                    fragmentCallbacks.remove(activity.toString())
                    // Outside the main process the event is forwarded, or queued while no connection exists
                    val dispatcher = MultiProcessDispatcher.instance
                    val task = MultiProcessDispatcher.PendingAction(1004, activity = MultiProcessActivity(activity))
                    if (dispatcher.service == null) {
                        dispatcher.pendingActions.add(task)
                    } else {
                        dispatcher.dispatchAction(task)
                    }
                }
            }

            // In the main process the resumed activity becomes currentActivity, which
            // onActivityStopped and updateSession rely on.
            override fun onActivityResumed(activity: Activity) {
                UbaLogger.logDebug("onActivityResumed activity=$activity")
                if (ProcessUtils.isMainProcess(activity)) {
                    currentActivity = activity
                    onPageResumed(MultiProcessActivity(activity))
                } else {
                    val dispatcher = MultiProcessDispatcher.instance
                    val task = MultiProcessDispatcher.PendingAction(1001, activity = MultiProcessActivity(activity))
                    if (dispatcher.service == null) {
                        dispatcher.pendingActions.add(task)
                    } else {
                        dispatcher.dispatchAction(task)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                UbaLogger.logDebug("onActivityPaused activity=$activity")
                if (ProcessUtils.isMainProcess(activity)) {
                    val multiProcessActivity = MultiProcessActivity(activity)
                    // With page tracking off, no page exit is reported.
                    if (!isPageTracking) {
                        return
                    }
                    val activityRecord = activityRecords[multiProcessActivity.activityInfo]
                    // An activity that hosts page records is left alone here, because its
                    // fragments report their own exits through onFragmentPaused.
                    if (activityRecord != null && activityRecord.pageRecords.size == 0) {
                        handlePageExit(multiProcessActivity.activityInfo, multiProcessActivity.activityClass, false)
                    }
                } else {
                    val dispatcher = MultiProcessDispatcher.instance
                    val task = MultiProcessDispatcher.PendingAction(1002, activity = MultiProcessActivity(activity))
                    if (dispatcher.service == null) {
                        dispatcher.pendingActions.add(task)
                    } else {
                        dispatcher.dispatchAction(task)
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                UbaLogger.logDebug("onActivityStopped activity=$activity")
                if (ProcessUtils.isMainProcess(activity)) {
                    // Stopping an activity that is no longer current, such as the previous one
                    // after a new one resumed, must not start a background check.
                    if (currentActivity != activity) {
                        return
                    }
                    scheduleBackgroundCheck()
                } else {
                    val dispatcher = MultiProcessDispatcher.instance
                    val task = MultiProcessDispatcher.PendingAction(1003, activity = MultiProcessActivity(activity))
                    if (dispatcher.service == null) {
                        dispatcher.pendingActions.add(task)
                    } else {
                        dispatcher.dispatchAction(task)
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        }
        (context.applicationContext as Application)
            .registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Cancels any pending background check, so a resume within 750 ms of a stop keeps the app in
     * the foreground.
     */
    fun onPageResumed(activity: MultiProcessActivity) {
        if (backgroundCheckTask != null) {
            mainHandler.removeCallbacks(backgroundCheckTask!!)
        }
        backgroundCheckTask = null
        if (isBackground) {
            preDurationPending = false
            isBackground = false
            // Evaluates to false on the first entry (launchedBefore is null) and to true on every
            // later one.
            launchedBefore = (launchedBefore != null)
            val currentTime = System.currentTimeMillis()
            // startTime is still set on the first entry (from registerLifecycle) and is 0 after a
            // confirmed background entry.
            if (startTime == 0L) {
                startTime = currentTime
            }
            val applicationContext = context
            if (applicationContext != null) {
                // The stored flag defaults to true when absent and is written back as false, so it
                // is true only on the first foreground entry ever recorded.
                val firstOpen = SessionPreferences.getPreference(applicationContext, "firstOpenApp", true) as Boolean?
                firstOpenApp = firstOpen ?: true
                if (firstOpenApp) {
                    SessionPreferences.putPreference(applicationContext, "firstOpenApp", false)
                }
                UbaLogger.logDebug("mFirstOpenApp=" + firstOpenApp)
            }
            // Type 1 only on the first entry of this instance; type 2 when the app was in the
            // background for over 30000 ms. Example: backgrounded at 100000 and resumed at 140000
            // gives a gap of 40000, so it is a hot launch. Resuming at 120000 gives 20000, so no
            // launch is reported and the old session continues with preDurationPending set.
            if (isFirstLaunch) {
                reportAppLaunch(1)
            } else if (backgroundTime > 0 && currentTime - backgroundTime > 30000) {
                UbaLogger.logDebug("热启动 $this")
                reportAppLaunch(2)
            } else {
                preDurationPending = true
            }
            isFirstLaunch = false
        }

        UbaManager.instance.scheduleUseDaysUpdate()

        // Launch and session handling above run even when page tracking is off; only the page
        // start is skipped.
        if (!isPageTracking) {
            return
        }
        handlePageStart(activity.activityInfo, activity.activityClass, true, activity.createTime)
    }

    /**
     * Reports page_exit for a page of the given activity and then persists the session; it returns
     * silently if the activity has no record.
     */
    fun handlePageExit(activityName: String, pageName: String?, isImmediate: Boolean) {
        if (UbaLogger.isEnabled()) {
            UbaLogger.logDebug("handlePageExit activityName=$activityName, pageName=$pageName")
        }
        val activityRecord = activityRecords[activityName] ?: return
        val currentTime = System.currentTimeMillis()
        var pageStartTime = activityRecord.startTime
        // A zero start time means the page was already exited, so a repeated exit reports a
        // duration of 0. Example: start 1000, now 4000 gives page_dur 3000.
        var duration = if (pageStartTime > 0) currentTime - pageStartTime else 0L
        var page = activityRecord.page
        var from = activityRecord.from
        // The activity's page record named pageName takes precedence over the activity itself
        val lastPageRecord = activityRecord.pageRecords.lastOrNull { TextUtils.equals(it.page, pageName) }
        // page_dur is measured from that page record's own start time, not the activity's.
        if (lastPageRecord != null) {
            // The matching page record supplies the page name, start and duration; its source
            // replaces the activity's only when it is non-empty.
            page = lastPageRecord.page
            pageStartTime = lastPageRecord.startTime
            duration = if (pageStartTime > 0) currentTime - pageStartTime else 0L
            if (!TextUtils.isEmpty(lastPageRecord.from)) {
                from = lastPageRecord.from
            }
        }
        UbaEventParams.obtain()
            .setOneParams("page", page)
            .setOneParams("start_time", pageStartTime)
            .setOneParams("end_time", currentTime)
            .setOneParams("page_dur", duration)
            .setOneParams("page_source", from)
            .setImmediate(isImmediate)
            .setEventModule("app")
            .run { Uba.report("page_exit", this) }
        // Only the activity's start time is cleared here, not the page record's.
        activityRecord.startTime = 0L
        updateSession()
    }

    /**
     * Creates or refreshes the record for a page start; the source must be resolved before
     * preRecord is replaced at the end.
     */
    fun handlePageStart(activityName: String, pageName: String, isActivity: Boolean, createTime: Long) {
        // Any failure, including an activityName without "@" in resolveFromPage, is caught and
        // logged, and nothing is recorded.
        try {
            val fromPage = resolveFromPage(activityName, pageName, isActivity, createTime)
            val activityRecord = activityRecords[activityName]
            if (UbaLogger.isEnabled()) {
                UbaLogger.logDebug(
                    "handlePageStart fromPage=$fromPage, activityRecord="
                            + if (activityRecord == null) null else JsonUtils.toJson(activityRecord)
                )
            }
            if (activityRecord == null) {
                // The first start for an activity creates its record, even when the start comes
                // from a fragment; an empty source becomes "appicon".
                ActivityDurationRecord().apply {
                    this.activity = activityName
                    startTime = createTime
                    this.page = pageName
                    from = fromPage.takeIf { it.isNotEmpty() } ?: "appicon"
                    activityRecords[activityName] = this
                }
                preRecord = activityRecords[activityName]
                return
            }
            // An activity re-resume restamps the start and keeps the old source unless a new
            // non-empty one was resolved.
            if (isActivity) {
                activityRecord.startTime = createTime
                if (!TextUtils.isEmpty(fromPage)) {
                    activityRecord.from = fromPage
                }
            } else {
                // Fragment pages reuse their existing record by name, so each page name appears at
                // most once per activity.
                val lastPageRecord = activityRecord.pageRecords
                    .asSequence()
                    .filter { TextUtils.equals(it.page, pageName) }
                    .firstOrNull()

                if (lastPageRecord == null) {
                    PageDurationRecord().apply {
                        page = pageName
                        startTime = createTime
                        from = fromPage.takeIf { it.isNotEmpty() } ?: "appicon"
                        activityRecord.pageRecords.add(this)
                    }
                } else {
                    lastPageRecord.apply {
                        startTime = createTime
                        if (!TextUtils.isEmpty(fromPage)) {
                            from = fromPage
                        }
                        // Move the resumed page to the end so it becomes the latest record
                        if (activityRecord.pageRecords.contains(this) && activityRecord.pageRecords.size != 1) {
                            activityRecord.pageRecords.remove(this)
                            activityRecord.pageRecords.add(this)
                        }
                    }
                }
            }
            preRecord = activityRecord
        } catch (error: Throwable) {
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(error))
        }
    }

    /**
     * Returns the source for a new page based on preRecord, or "" when no page has started yet.
     * host is activityName up to the first "@", e.g. "a.Main@1f" gives "a.Main", and it is
     * compared with preRecord's page.
     */
    private fun resolveFromPage(activityName: String, pageName: String, isActivity: Boolean, createTime: Long): String {
        val host = activityName.substring(0, activityName.indexOf("@"))
        if (UbaLogger.isEnabled()) {
            UbaLogger.logDebug(
                "handlePageStart activityName=$activityName, pageName=$pageName, time=$createTime, preRecord="
                        + if (preRecord == null) null else JsonUtils.toJson(preRecord!!)
            )
        }
        val preRecord = preRecord ?: return ""
        // A fragment in the same activity whose previous page was either the activity itself or
        // this same fragment inherits the earlier source instead of naming itself as source.
        if (!isActivity && TextUtils.equals(preRecord.page, host)
            && (preRecord.pageRecords.isEmpty() || TextUtils.equals(preRecord.pageRecords.last().page, pageName))
        ) {
            return preRecord.from
        }
        // Returning to the same activity takes the source of its last page, or else the activity's
        // own source.
        if (isActivity && TextUtils.equals(preRecord.page, host)) {
            return preRecord.pageRecords.lastOrNull()?.from ?: preRecord.from
        }
        // Otherwise the source is the previous page: the last fragment page of preRecord, or its
        // activity page.
        return preRecord.pageRecords.lastOrNull()?.page ?: preRecord.page
    }

    /**
     * Before starting a new session, reports app_terminate for any session saved by updateSession,
     * so a previous run's end is reported on the next launch.
     */
    private fun reportAppLaunch(launchType: Int) {
        val savedContext = context
        if (savedContext != null) {
            val savedSession = SessionPreferences.getPreference(savedContext, "app_session", "") as String?
            UbaLogger.logDebug("new launch preSessionInfo=$savedSession")
            if (!savedSession.isNullOrEmpty()) {
                val oldSession = JsonUtils.fromJson(savedSession, AppSession::class.java)
                UbaLogger.logDebug("", "补发App退出事件")
                if (oldSession != null) {
                    val preDuration = oldSession.preDuration
                    // The earlier preDuration is still added to dur below; here only the stored
                    // object's field is cleared.
                    if (preDuration != 0L) {
                        oldSession.preDuration = 0L
                        UbaLogger.logDebug("preDuration=" + preDuration + ",duration=" + oldSession.duration)
                    }

                    UbaEventParams.obtain()
                        .setOneParams("page", oldSession.page)
                        .setOneParams("start_time", oldSession.startTime)
                        .setOneParams("end_time", oldSession.endTime)
                        .setOneParams("dur", oldSession.duration + preDuration)
                        .setOneParams("uba_inner_key_sessionId", oldSession.sessionId)
                        .setOneParams("uba_inner_key_uuid", oldSession.uuid)
                        .setEventModule("app")
                        .run { Uba.report("app_terminate", this) }
                }
                // Cleared after reporting, so each saved session is reported once.
                SessionPreferences.clearSession(savedContext)
            }
        }

        appSession = AppSession().apply {
            startTime = this@AppLifecycleChecker.startTime
            sessionId = UbaManager.instance.generateSessionId()
            uuid = OneId.getDeviceId()
        }

        // Matching lastSessionStartTime to startTime keeps updateSession from folding a duration
        // into the fresh session's preDuration.
        lastSessionStartTime = startTime
        if (ProcessUtils.isMainProcess(context)) {
            val launchSource = UbaManager.instance.launchSource
            // An empty launch source falls back to "icon".
            val source = if (TextUtils.isEmpty(launchSource)) "icon" else launchSource
            val endTime = System.currentTimeMillis()
            // For a cold launch this spans from registerLifecycle to the first resume. For a hot
            // launch, startTime was just set in onPageResumed, so the value is close to 0.
            val launchDuration = if (startTime > 0) endTime - startTime else 0L
            UbaEventParams.obtain()
                .setOneParams("launch_type", launchType)
                .setOneParams("launch_source", source)
                .setOneParams("start_time", startTime)
                .setOneParams("end_time", endTime)
                .setOneParams("launch_dur", launchDuration)
                .setImmediate(true)
                .setEventModule("app")
                .run { Uba.report("app_launch", this) }
        }
    }

    /**
     * Stamps the current session with its end time, duration and page, saves it as JSON, and
     * returns the duration of the current foreground segment.
     */
    private fun updateSession(): Long {
        val currentTime = System.currentTimeMillis()
        val duration = if (startTime > 0) currentTime - startTime else 0L
        if (appSession != null) {
            // After a short return, startTime differs from lastSessionStartTime, so the previous
            // segment's duration is added to preDuration once. Example: duration 60000 is stored,
            // the app returns within 30 s, and the next update adds 60000 to preDuration before
            // storing the new segment's duration.
            if (preDurationPending && lastSessionStartTime != startTime) {
                lastSessionStartTime = startTime
                appSession!!.preDuration = appSession!!.preDuration + appSession!!.duration
                UbaLogger.logDebug("updateSession  preDuration=" + appSession!!.preDuration)
            }
            appSession!!.endTime = currentTime
            appSession!!.duration = duration
            // Falls back from the latest fragment page, to the activity page, to the current
            // activity's class name, to "".
            appSession!!.page =
                preRecord?.pageRecords?.lastOrNull()?.page
                    ?: preRecord?.page
                    ?: currentActivity?.componentName?.className
                    ?: ""
            UbaLogger.logDebug(
                "updateSession duration=" + duration + " page="
                        + appSession!!.page
                        + "  realPage=" + (preRecord?.pageRecords?.lastOrNull()?.page ?: preRecord?.page) + " "
            )
            if (TextUtils.isEmpty(appSession!!.uuid)) {
                appSession!!.uuid = OneId.getDeviceId()
            }
            val ctx = context
            // The session is saved only once a context exists and the runtime reports itself
            // initialized; otherwise it lives only in memory.
            if (ctx != null && UbaRuntime.instance.initialized) {
                val sessionJson = JsonUtils.toJson(appSession!!)
                UbaLogger.logDebug("update local app session = $sessionJson")
                SessionPreferences.putPreference(ctx, "app_session", sessionJson)
            }
        }
        return duration
    }

    /**
     * Does nothing if registerLifecycle never ran, since the context is still null.
     */
    fun unregisterLifecycle() {
        val ctx = context
        if (ctx != null) {
            (ctx.applicationContext as Application)
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }
}
