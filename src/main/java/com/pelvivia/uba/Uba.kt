/*
 * This is the public entry point of the statistics SDK. preInit stores the application context and
 * config in the managers, registers a lifecycle checker, and pre-initialises OneId. In the main
 * process it also sets the uuid callback and sets up EnvSwitcher through reflection; in other
 * processes it binds UbaService instead. init must come after preInit, because it returns early
 * while no context is set. It runs once and only does its work in the main process: it fills
 * common info and use days, creates the EventReport and replays events queued before init. The
 * setters persist flags under the keys ConfigAdapter reads, and destroy undoes what preInit and
 * init set up.
 */
package com.pelvivia.uba

import app.runtime.OneIdRuntime
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import bridge.UbaUuidCallback
import com.galdetix.business.library.oneid.OneId
import com.galdetix.env.EnvSwitcher
import com.pelvivia.uba.core.AppLifecycleChecker
import com.pelvivia.uba.core.UbaManager as AppStateManager
import com.pelvivia.uba.core.EventReport
import com.pelvivia.uba.model.ErrorType
import com.pelvivia.uba.model.UbaAppBehaviorParams
import com.pelvivia.uba.model.UbaEventParams
import com.pelvivia.uba.model.UbaInitConfig
import com.pelvivia.uba.service.UbaService
import crash.CrashHandler
import uba.UbaManager as ServiceBinder
import app.storage.SessionPreferences
import app.storage.UbaSettings
import app.device.ProcessUtils
import app.device.UbaLogger
import app.device.WorkThread

object Uba {

    val sdkVersion: String
        get() = "1.0.0"

    /**
     * 预初始化
     */
    fun preInit(context: Context, config: UbaInitConfig) {
        val appContext = context.applicationContext
        UbaLogger.logChunked(
            "\n Uba preInit version=$sdkVersion", Log.DEBUG, ""
        )

        // The adapter becomes the state manager's sender, which init later asks for the app
        // channel.
        val adapter = ConfigAdapter(config)

        UbaManager.instance.apply {
            this.context = appContext
            initConfig = config
        }

        AppStateManager.instance.apply {
            this.context = appContext
            this.config = config
            sender = adapter
            // The checker is registered only in the main process unless multiProcess is set, and
            // the null check stops a repeated preInit from registering a second one.
            if (ProcessUtils.isMainProcess(appContext) || config.multiProcess) {
                // 注册全局生命周期回调
                if (lifecycleChecker == null) {
                    val appLifecycleChecker = AppLifecycleChecker()
                    appLifecycleChecker.isPageTracking = config.pageAutoTrack
                    appLifecycleChecker.registerLifecycle(appContext)
                    lifecycleChecker = appLifecycleChecker
                }
            }
        }

        OneId.preInit(
            appContext,
            OneIdRuntime(),
            UbaManager.instance.initConfig?.debug
        )
        if (ProcessUtils.isMainProcess(UbaManager.instance.context)) {
            OneId.uuidGenerateCallback = UbaUuidCallback(UbaManager.instance)
            val application = appContext.applicationContext as Application
            val debug = config.debug
            try {
                // Each EnvSwitcher method is looked up by name. If setDebugMode or init fails,
                // register is skipped and the failure is logged; a failure in register alone is
                // caught separately and does not undo the success log.
                EnvSwitcher::class.java.getMethod("setDebugMode", Boolean::class.javaPrimitiveType)
                    .invoke(null, debug)
                EnvSwitcher::class.java.getMethod("init", Application::class.java)
                    .invoke(null, application)
                UbaLogger.logDebug("", "环境切换SDK init 成功")
                try {
                    EnvSwitcher::class.java.getMethod("register", String::class.java, String::class.java)
                        .invoke(null, "Uba统计", "uba_project_name")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                UbaLogger.logDebug("", "环境切换SDK init 失败")
            }
        } else {
            ServiceBinder.instance.apply {
                this.context = appContext
                try {
                    // Android delivers a binding through serviceConnection asynchronously, so
                    // service may still be null here, and recordEvent then runs only if an earlier
                    // binding already set it. Any error is swallowed.
                    val intent = Intent(appContext, UbaService::class.java)
                    appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                    service?.recordEvent(ProcessUtils.getProcessName(appContext))
                } catch (throwable: Throwable) {
                }
            }
        }

        // The crash handler is installed in every process that runs preInit, not only the main
        // one.
        if (config.exceptionCatch) {
            CrashHandler.init()
        }
    }

    /**
     * 做其他初始化操作
     */
    fun init() {
        UbaManager.instance.apply {
            // Before preInit the context is null, so the call does nothing and can be retried. The
            // initialized flag is set before the process check, so non-main processes are marked
            // initialized and stop here.
            if (context == null || initialized) return@apply
            initialized = true
            if (!ProcessUtils.isMainProcess(context)) {
                return@apply
            }

            // The privacy flag is read from preferences once and defaults to false when the value
            // is missing.
            if (UbaSettings.privacyGranted == null) {
                UbaSettings.privacyGranted = SessionPreferences.getPreference(
                    context!!,
                    "app_privacy_granted", false
                ) as Boolean? ?: false
            }
            UbaLogger.logDebug("Uba begin init, 隐私协议同意：${UbaSettings.privacyGranted ?: false}")

            OneId.init()


            commonInfo.init(context!!)
            // The channel comes through the sender set in preInit, that is ConfigAdapter, and so
            // from config.appChannel.
            commonInfo.app_channel = AppStateManager.instance.getSender().getAppChannel()
            val stateManager = AppStateManager.instance
            // A value of 0 means use days are not yet computed. They are derived from the state
            // manager's context when there is one; otherwise the count falls back to 1.
            if (stateManager.useDays.get() == 0) {
                val stateContext = stateManager.context
                if (stateContext != null) {
                    stateManager.updateUseDays(stateContext)
                } else {
                    stateManager.useDays.set(1)
                }
            }
            val days = stateManager.useDays.get()
            commonInfo.local_day = days

            UbaLogger.logDebug("app use days = $days")

            // The EventReport is created before the queue is replayed, so queued events reach
            // reportEvent after it exists. The queue is cleared only after every entry has been
            // replayed.
            eventReport = EventReport(context!!)
            if (pendingBeforeInit.size > 0) {
                UbaLogger.logWarn("", "初始化成功，发送待处理队列中的事件 size=${pendingBeforeInit.size}")
                pendingBeforeInit.forEach { (eventName, param) ->
                    reportEvent(eventName, param)
                }
                pendingBeforeInit.clear()
            }
        }
    }

    //region 对外API接口

    fun setPrivacyGranted(isOk: Boolean) {
        // Without a context the whole call is ignored, including the OneId update, so the choice
        // is neither cached nor persisted.
        UbaManager.instance.let {
            if (it.context != null) {
                UbaSettings.privacyGranted = isOk
                SessionPreferences.putPreference(it.context!!, "app_privacy_granted", isOk)
                OneId.setPrivacyGranted(isOk)
            }
        }
    }

    /**
     * The cache is updated right away, but the value is persisted only when the state manager has
     * a context.
     */
    fun setIsTourist(isTourist: Boolean) {
        UbaSettings.isTourist = isTourist
        AppStateManager.instance.context?.let {
            SessionPreferences.putPreference(it, "app_tourist", isTourist)
        }
    }

    fun setIsLogin(isLogin: Boolean) {
        UbaSettings.isLogin = isLogin
        AppStateManager.instance.context?.let {
            SessionPreferences.putPreference(it, "app_login", isLogin)
        }
    }

    fun setPassId(passId: Int) {
        UbaSettings.passId = passId

        AppStateManager.instance.context?.let {
            SessionPreferences.putPreference(it, "app_passid", passId)
        }
    }

    /**
     * The event is recorded only while the lifecycle checker has a current activity. The
     * activity's toString is passed as its key, together with false and the current time.
     */
    fun onPageEnter(pageName: String) {
        val tmpCheck = AppStateManager.instance.lifecycleChecker
        val activity = tmpCheck?.currentActivity
        if (activity != null) {
            tmpCheck?.handlePageStart(activity.toString(), pageName, false, System.currentTimeMillis())
        }
    }

    /**
     * 页面离开
     */
    fun onPageExit(pageName: String, onPauseTime: Boolean = false) {
        // As with onPageEnter, nothing is recorded without a current activity; onPauseTime is
        // passed through unchanged.
        val tmpCheck = AppStateManager.instance.lifecycleChecker
        val activity = tmpCheck?.currentActivity
        if (activity != null) {
            tmpCheck?.handlePageExit(activity.toString(), pageName, onPauseTime)
        }
    }

    fun setLauncherSource(source: String) {
        AppStateManager.instance.let {
            it.launchSource = source
        }
    }


    /**
     * 自定义事件上报
     * @param eventName 事件标识（指标别名）
     * @param param 事件参数
     * @param isImmediate 是否及时上报
     */
    fun report(
        eventName: String,
        param: UbaEventParams? = null,
        isImmediate: Boolean = param?.isImmediate() ?: false
    ) {
        // 防止前后参数打架，以最后一个设置的isImmediate为准
        param?.setImmediate(isImmediate)
        // The default isImmediate is the param's own flag, so only an explicit argument changes
        // it. A null param carries no immediacy at all.
        UbaManager.instance.reportEvent(eventName, param)
    }


    /**
     * 业务指标上报
     *
     * @param eventName 事件标识（指标别名）
     * @param isImmediate 是否及时上报
     */
    fun reportAppBehavior(
        eventName: String,
        params: UbaAppBehaviorParams,
        isImmediate: Boolean = false
    ) {
        // The fixed behaviour fields are set first, along with the immediacy flag and the business
        // module.
        val dataParam = UbaEventParams.obtain()
            .setOneParams("event_type", params.getEventType())
            .setOneParams("page", params.getPage())
            .setOneParams("module", params.getModule())
            .setOneParams("elem_title", params.getElemTitle())
            .setOneParams("elem_type", params.getElemType())
            .setOneParams("elem_catalog", params.getElemCatalog())
            .setOneParams("elem_location", params.getElemLocation())
            .setOneParams("item_id", params.getItemId())
            .setOneParams("page_source", params.getPageSource())
            .setImmediate(isImmediate)
            .setEventModule(params.getBusinessModule())

        // Props fill only keys that are not already set, so they can never override a fixed field.
        // For example, props {"page":"x","k":"v"} add only "k".
        params.getProps()?.forEach {
            if (!dataParam.hasParamsKey(it.key)) {
                dataParam.setOneParams(it.key, it.value)
            }
        }

        UbaManager.instance.reportEvent(eventName, dataParam)
    }

    /**
     * 应用报错
     *
     * @param errorType 错误类型
     * @param errorReason 错误原因
     * @param isImmediate 是否及时上报
     */
    fun reportError(
        errorType: ErrorType,
        errorReason: String,
        isImmediate: Boolean = false
    ) {

        // Every error is reported as the event "app_error" with module "app", and the error type
        // is sent as the enum constant's name.
        val dataParam = UbaEventParams.obtain()
            .setOneParams("error_type", errorType.name)
            .setOneParams("error_reason", errorReason)
            .setEventModule("app")
            .setImmediate(isImmediate)

        UbaManager.instance.reportEvent(
            "app_error",
            dataParam,
        )
    }

    /**
     * Teardown order: unregister the lifecycle callbacks, unbind the service connection if the
     * binder has a context, interrupt the work thread, uninit the EventReport, then clear the
     * initialized flag so init can run again.
     */
    fun destroy() {
        UbaLogger.logDebug("", "Uba unInit")
        val manager = UbaManager.instance

        AppStateManager.instance.let {
            it.lifecycleChecker?.unregisterLifecycle()
            it.lifecycleChecker = null
        }
        ServiceBinder.instance.let {
            it.context?.unbindService(it.serviceConnection)
        }

        WorkThread.workThread.interrupt()
        manager.eventReport.unInit()
        manager.initialized = false
    }

    //endregion
}
