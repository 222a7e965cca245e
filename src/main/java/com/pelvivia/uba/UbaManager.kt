/*
 * Filters and routes analytics events by process and readiness. In a non-main process it forwards
 * each event to a multi-process reporter, either through its remote service or into its pending
 * list. In the main process it parks the event in one of two maps until initialization is done and
 * a device id exists. Once both hold, it builds an EventInfo with common info, ids and a
 * timestamp, and enqueues it on eventReport's queue. Callers must set context, eventReport and
 * initialized before events are sent.
 */
package com.pelvivia.uba

import android.content.Context
import com.galdetix.business.library.oneid.OneId
import com.pelvivia.uba.core.EventReport
import com.pelvivia.uba.core.UbaManager as UbaCore
import com.pelvivia.uba.model.CommonInfo
import com.pelvivia.uba.model.EventInfo
import com.pelvivia.uba.model.EventInfoWrapper
import com.pelvivia.uba.model.UbaEventParams
import com.pelvivia.uba.model.UbaEventTransParams
import com.pelvivia.uba.model.UbaInitConfig
import com.pelvivia.uba.utils.JsonUtils
import app.device.ProcessUtils
import app.device.UbaLogger
import uba.UbaManager as MultiProcessReporter
import java.util.UUID

class UbaManager {

    var initConfig: UbaInitConfig? = null
    var context: Context? = null
    /**
     * Read only inside the try block below, so it must be assigned before initialized becomes
     * true.
     */
    lateinit var eventReport: EventReport

    val commonInfo = CommonInfo()
    var initialized = false

    /**
     * Keyed by event name, so a second report of the same event before init replaces the earlier
     * params.
     */
    val pendingBeforeInit = HashMap<String, UbaEventParams?>()
    /**
     * Also keyed by event name, so repeated events share one slot while the device id is missing.
     */
    val pendingWithoutUuid = HashMap<String, UbaEventParams?>()


    // 上报事件
    fun reportEvent(eventName: String, eventParams: UbaEventParams?) {
        if (eventName.isEmpty()) {
            UbaLogger.logChunked("report data eventName is Empty", 3, "")
            return
        }
        if (context == null) {
            UbaLogger.logChunked("report data mContext is null", 3, "")
            return
        }
        val params = eventParams?.getParams()
        // Empty params are only logged; the event is still reported without props.
        if (params.isNullOrEmpty()) {
            UbaLogger.logWarn("", "report data params is Empty")
        }

        // Non-main processes always return here, never reaching the init or device-id checks.
        if (!ProcessUtils.isMainProcess(context)) {
            if (initConfig?.multiProcess == true) {
                val reporter = MultiProcessReporter.instance
                try {
                    val msg = "多进程事件上报 $eventName, $eventParams"
                    UbaLogger.logWarn("", msg)
                    val processName = ProcessUtils.getProcessName(reporter.context)
                    val transParams = UbaEventTransParams(eventName, eventParams)
                    val service = reporter.service
                    // 远程服务未连接时先缓存，连接后再上报
                    if (service == null) {
                        // Buffered until the reporter's service is available; any exception in
                        // this block is swallowed.
                        reporter.pendingEvents.add(transParams)
                    } else {
                        service.recordEventWithValue(processName, transParams.toJson())
                    }
                } catch (t: Throwable) {
                    // 多进程上报失败时忽略
                }
            } else {
                UbaLogger.logWarn("", "不支持多进程事件上报")
            }
            return
        }
        if (!initialized) {
            UbaLogger.logChunked("Uba is not init, $eventName report fail, 加入待处理队列", 3, "")
            pendingBeforeInit[eventName] = eventParams
            return
        }
        if (OneId.getDeviceId().isNullOrEmpty()) {
            val errorMsg = "uuid未生成, $eventName report fail, 加入待处理队列"
            UbaLogger.logWarn("", errorMsg)
            pendingWithoutUuid[eventName] = eventParams
            return
        }

        try {
            val eventInfo = EventInfo()
            commonInfo.update()
            eventInfo.common = commonInfo
            // Gives a 32-character hex id with the dashes removed.
            eventInfo.id = UUID.randomUUID().toString().replace("-", "")
            eventInfo.name = eventName
            eventInfo.module = eventParams?.getEventModule() ?: ""
            eventInfo.appVer = eventReport.appVer ?: ""
            eventInfo.appCode = UbaCore.instance.config?.appCode ?: ""
            eventInfo.ts = System.currentTimeMillis()
            eventInfo.sessionId = UbaCore.instance.sessionId ?: ""
            eventInfo.UUID = OneId.getDeviceId()
            eventInfo.yanid = OneId.yanId

            // Inner keys override the sessionId and UUID set above and are dropped from props. For
            // example, {uba_inner_key_uuid=abc, page=home} gives UUID "abc" and props {page=home}.
            params?.let { originalParams ->
                val filteredProps = originalParams.mapNotNull { (key, value) ->
                    when (key) {
                        "uba_inner_key_sessionId" -> {
                            eventInfo.sessionId = value.toString()
                            null
                        }
                        "uba_inner_key_uuid" -> {
                            eventInfo.UUID = value.toString()
                            null
                        }
                        else -> key to value
                    }
                }.toMap(LinkedHashMap())
                eventInfo.props = filteredProps
            }


            // Guarded so the JSON serialization only runs when logging is enabled.
            if (UbaLogger.isEnabled()) {
                UbaLogger.logWarn("report", "report data eventName=$eventName, info=${JsonUtils.toJson(eventInfo)}")
            }
            // Immediate defaults to false for null params; a null eventQueue means the event is
            // not enqueued.
            eventReport.eventQueue?.enqueueEvents(
                arrayListOf(EventInfoWrapper(eventInfo, eventParams?.isImmediate()
                    ?: false))
            )
        } catch (t: Throwable) {
            UbaLogger.logError("", t.stackTraceToString())
        }
    }

    /**
     * Returns the same lazy instance as the companion, for Java callers.
     */
    object SingletonAccessor {

        @JvmStatic
        fun getInstance() = instanceLazy.value
    }

    companion object {
        /**
         * SYNCHRONIZED ensures that concurrent first calls create only one manager.
         */
        val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UbaManager() }

        @get:JvmName("instance")
        val instance: UbaManager get() = instanceLazy.value

        @JvmStatic
        fun getInstance(): UbaManager = instanceLazy.value
    }
}
