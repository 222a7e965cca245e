/*
 * Buffers analytics events in a local SQLite table named UbaEvent and posts them to a server in
 * batches. Events enter through enqueueEvents, which hands them to saveEvents on WorkThread.
 * saveEvents writes rows and starts an upload when the cached count reaches a limit or a batch
 * holds an immediate event. checkAndUpload reads a bounded batch, skips blacklisted rows, deletes
 * expired ones and sends the rest through uploadEvents. The request's callback receives this
 * handler and the sent rows, while onUploadResult tunes a WorkThread polling loop that re-runs
 * checkAndUpload every loopInterval milliseconds. init lazily opens the database, starts a one-off
 * config fetch, seeds cachedCount and replays queued events.
 */
package com.pelvivia.uba.core

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import cloud.ConfigCallback
import com.pelvivia.uba.config.Config
import com.pelvivia.uba.model.EventInfoWrapper
import com.pelvivia.uba.model.EventUploadEntity
import com.pelvivia.uba.persistent.DBTableEntity
import com.pelvivia.uba.utils.JsonUtils
import app.device.WorkThread
import app.device.NetworkUtils.hasInternet
import app.device.UbaLogger.isEnabled
import app.device.UbaLogger.logChunked
import app.device.UbaLogger.logDebug
import app.device.UbaLogger.logError
import app.device.UbaLogger.logWarn
import app.http2.HttpRequest
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import app.runtime.HostResolver
import settings.ConfigManager
import app.storage.EventDatabase
import app.stats2.EventUploadCallback

class EventHandler(private val context: Context) {
    /**
     * Seeded from a count(*) in init, raised by the number of successful inserts and lowered by
     * the number of deleted rows; compared against the cache limit in saveEvents.
     */
    val cachedCount = AtomicInteger(0)            // 缓存的事件总数量
    /**
     * Milliseconds between polling ticks, computed as a configured number of seconds times 1000;
     * stays 0 until startLoopCheck sets it, and backoff can raise it up to MAX_INTERVAL.
     */
    private var loopInterval: Long = 0
    /**
     * Consecutive failed uploads, reset to 0 by the first success.
     */
    private var failCount = 0

    /**
     * Guards against overlapping uploads; it is set before the query and cleared by the completion
     * lambda, by an empty or nothing-to-send batch, or by an exception.
     */
    private var uploading = false
    @Volatile
    private var dbStore: EventDatabase? = null
    private var dbInitialized = false

    /**
     * Holds events that arrive while dbInitialized is still false, which can happen when another
     * thread sees dbStore already assigned by an init() that has not finished; init replays and
     * clears them.
     */
    private val pendingEvents = ArrayList<EventInfoWrapper>()

    init {
        logDebug("event", "EventHandler init")
        // Each tick runs checkAndUpload and then queues the next tick after loopInterval. The
        // hasMessages check keeps at most one pending tick in the loop.
        WorkThread.setMessageListener {
            checkAndUpload()
            WorkThread.workHandler.let {
                if (!it.hasMessages(1)) {
                    it.sendEmptyMessageDelayed(1, loopInterval)
                }
            }
        }
        // Posted so that init and the first tick run on WorkThread rather than on the constructing
        // thread.
        WorkThread.post {
            startLoopCheck()
        }
    }

    /**
     * The lambda captures the caller's list rather than a copy, so saveEvents sees any change the
     * caller makes before the post runs.
     */
    fun enqueueEvents(eventList: ArrayList<EventInfoWrapper>) {
        WorkThread.post {
            saveEvents(eventList)
        }
    }

    /**
     * Runs on WorkThread through enqueueEvents. While dbStore is null this call first runs init(),
     * then stores the batch.
     */
    private fun saveEvents(eventList: ArrayList<EventInfoWrapper>) {
        if (dbStore == null) {
            logChunked("EventHandler未初始化", 3, "event")
            // After this call dbInitialized is normally true, so the batch goes straight to the
            // database branch below.
            init()
        }
        if (!dbInitialized) {
            val nameList = mutableListOf<String?>()
            eventList.forEach {
                pendingEvents.add(it)
                nameList.add(it.eventInfo.name)
            }
            val message = "持久化层未初始化成功，事件加入待处理队列：" + nameList.joinToString(",")
            if (UbaManager.getInstance().isDebug()) {
                logChunked(message, 1, "event")
            }
        } else {
            val dbModelList: MutableList<DBTableEntity> = mutableListOf()
            var isEventRealtime = false
            eventList.forEach {
                // Events with an empty name are dropped without being stored or queued.
                if (!TextUtils.isEmpty(it.eventInfo.name)) {
                    val eventName = it.eventInfo.name
                    // With no config there is no blacklist; return@forEach skips only the current
                    // event.
                    ConfigManager.getInstance().config?.let { config ->
                        if (config.blackList != null && config.blackList.indexOf(eventName) != -1) {
                            logWarn("event", it.eventInfo.name + " in black list, not upload")
                            return@forEach
                        }
                    }
                    // Only events whose JSON serialisation is non-empty become rows; that JSON is
                    // later sent verbatim.
                    val eventInfo = JsonUtils.toJson(it.eventInfo)
                    if (!TextUtils.isEmpty(eventInfo)) {
                        val entity = DBTableEntity()
                        entity.createTime = it.eventInfo.ts
                        entity.eventName = it.eventInfo.name
                        entity.eventInfo = eventInfo
                        entity.immediate = it.immediate
                        dbModelList.add(entity)
                        // Once any stored event is immediate, the flag stays true for the rest of
                        // the batch; blacklisted immediate events never set it.
                        if (!isEventRealtime) {
                            isEventRealtime = it.immediate
                        }
                    }
                }
            }

            if (dbModelList.size != 0) {
                val store = dbStore!!
                var added = 0
                // 写入数据库
                synchronized(store) {
                    try {
                        val db = store.dbHelper.writableDatabase
                        dbModelList.forEach { entity ->
                            val values = ContentValues()
                            values.put("eventInfo", entity.eventInfo)
                            values.put("createTime", entity.createTime)
                            values.put("retryCount", 0)
                            values.put("eventName", entity.eventName)
                            values.put("realtime", if (entity.immediate) 1 else 0)
                            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so
                            // only positive ids count as added.
                            if (db.insert("UbaEvent", null, values) > 0L) {
                                added++
                            }
                        }
                    } catch (e: Exception) {
                        logError("", e.stackTraceToString())
                    }
                }

                if (added > 0) {
                    cachedCount.addAndGet(added)
                }
            }

            logDebug("event", "event count = ${cachedCount.get()}")
            // A config value of 0, or no config at all, falls back to the default; for example,
            // maxCacheCount 0 with a default of 50 gives a limit of 50.
            val cacheLimit = ConfigManager.getInstance().config?.let {
                it.maxCacheCount.takeIf { it != 0 }
            } ?: ConfigManager.getInstance().defaultMaxCacheCount
            // 数据库中缓存数据量太大或是实时事件则需要上传
            if (cachedCount.get() >= cacheLimit || isEventRealtime) {
                checkAndUpload()
            }
        }
    }

    fun checkAndUpload() {
        logDebug("event", "checkAndUpload, mUploading=$uploading")
        // init ends by calling checkAndUpload itself, so returning here avoids a second pass.
        if (dbStore == null) {
            logChunked("EventHandler未初始化", 3, "event")
            init()
            return
        }
        // 检查网络
        if (!hasInternet(context)) {
            var isNetConnected = false
            val stringBuilder = StringBuilder("网络未连接 ")
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                val networkInfo = manager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isConnected) {
                    isNetConnected = true
                }
            } catch (t1: Exception) {
                logError("", t1.stackTraceToString())
            }
            stringBuilder.append(!isNetConnected)
            logWarn("event", stringBuilder.toString())
            return
        }

        if (uploading) {
            return
        }
        try {
            uploading = true
            val maxUploadCount = ConfigManager.getInstance().config?.let {
                it.maxUploadCount.takeIf { it != 0 }
            } ?: ConfigManager.getInstance().defaultMaxUploadCount
            // Batch size comes from maxUploadCount, with the same zero-or-missing fallback to a
            // default.
            val dbModelList = dbStore!!.queryEvents(maxUploadCount)

            if (dbModelList.size == 0) {
                uploading = false
                return
            }
            val expiredList = ArrayList<DBTableEntity>()
            val validList = ArrayList<DBTableEntity>()
            val jsonList = ArrayList<String>()
            // Blacklisted rows are neither sent nor deleted, so they stay in the table.
            dbModelList.forEach {
                // 检查黑名单
                val eventName = it.eventName
                ConfigManager.getInstance().config?.let { config ->
                    if (config.blackList != null && config.blackList.indexOf(eventName) != -1) {
                        logWarn("event", it.eventName + " in black list, not upload")
                        return@forEach
                    }
                }

                // 检验是否过期
                val createTime = it.createTime
                // Expiry is in seconds. With expire 86400, a row created more than 86,400,000 ms
                // ago goes to expiredList.
                val expire = ConfigManager.getInstance().config?.let {
                    it.expire.takeIf { it != 0L }
                } ?: ConfigManager.getInstance().defaultExpire
                if (System.currentTimeMillis() - createTime > expire * 1000) {
                    logWarn("event", "local data is Expired =" + it.eventInfo)
                    expiredList.add(it)
                } else {
                    val eventInfo = it.eventInfo
                    // Rows with empty eventInfo are skipped but stay in the table.
                    if (eventInfo.isNullOrEmpty()) {
                        return@forEach
                    }
                    jsonList.add(eventInfo)
                    validList.add(it)
                }
            }

            // Nothing to send: clear the guard and still purge expired rows.
            if (jsonList.isEmpty()) {
                uploading = false
                if (expiredList.size>0){
                    logWarn("event","expiredList 删除 ${expiredList.size} $expiredList")
                    deleteEvents(expiredList)
                }
                return
            }
            // The request runs asynchronously, so uploading stays true until its completion lambda
            // runs. Expired rows are deleted right after the request starts, without waiting for
            // the response.
            uploadEvents(jsonList, validList) {
                uploading = false
            }

            if (expiredList.size>0){
                logWarn("event","expiredList 删除 ${expiredList.size} $expiredList")
                deleteEvents(expiredList)
            }
        } catch (t: Throwable) {
            // Clearing the guard here lets a later tick try again after any failure.
            uploading = false
            logError("", t.stackTraceToString())
        }
    }

    /**
     * Each stored string is already a JSON object, so joining them builds the body; two rows
     * {"n":1} and {"n":2} give {"events":[{"n":1},{"n":2}]}. The body is POSTed to the host's
     * /api/send/uba path.
     */
    fun uploadEvents(
        jsonList: ArrayList<String>,
        dbModelList: ArrayList<DBTableEntity>,
        complete: () -> Unit,
    ) {
        val events = "{\"events\":[${jsonList.joinToString(separator = ",")}]}"
        UbaManager.getInstance().isDebug()
        val url = "${HostResolver.getHost()}/api/send/{businessType}".replace("{businessType}", "uba", false)
        val request = HttpRequest<EventUploadEntity>(url)
        request.body = events
        request.responseType = EventUploadEntity::class.java
        request.callback = EventUploadCallback(this, dbModelList, complete)
        request.executeAsync("POST")
    }

    @Synchronized
    fun init() {
        if (dbStore != null) {
            return
        }

        // 更新配置
        val cm = ConfigManager.getInstance()
        logDebug("updateConfigFromServer ${cm.updating}")
        if (!cm.updating) {
            cm.updating = true
            val url =
                "${HostResolver.getHost()}/api/cloudConfig/{businessType}".replace("{businessType}", "uba", false)
            val request = HttpRequest<Config>(url)
            val code = UbaManager.getInstance().config?.appCode ?: ""
            if (request.params == null) {
                request.params = HashMap()
            }
            request.params!!["code"] = code
            request.responseType = Config::class.java
            request.callback = ConfigCallback(cm)
            request.executeAsync("GET")
        }
        // dbStore becomes non-null before the row count and dbInitialized are set, which is why
        // saveEvents can still see dbInitialized false.
        dbStore = EventDatabase(context)
        var count = 0
        // 检查缓存数据量
        try {
            val db = dbStore!!.dbHelper.readableDatabase
            // If the count query fails, count stays 0 and cachedCount restarts from zero.
            val cursor = db.rawQuery("select count(*) as num from UbaEvent", null)
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
            cursor.close()
        } catch (t: Exception) {
            logError("", t.stackTraceToString())
        }
        cachedCount.set(count)
        logDebug("event", "init database, found data count=${cachedCount.get()}")
        dbInitialized = true
        // 处理在持久化层初始化成功前新增的事件
        if (pendingEvents.size != 0) {
            logDebug("event", "持久化层初始化，写入待处理队列中的事件 count=${pendingEvents.size}")
            // A copy is re-posted through enqueueEvents before the list is cleared, so the events
            // are written later on WorkThread by saveEvents.
            enqueueEvents(ArrayList(pendingEvents))
            pendingEvents.clear()
        }
        // Now that dbStore is set, this passes the null guard and makes the first upload attempt.
        checkAndUpload()
    }

    /**
     * Each row's stored retryCount becomes its current value plus one. The id map is filled only
     * in debug mode and only for logging, and any error is swallowed. If the store is not yet
     * created, the call only runs init and leaves the rows unchanged.
     */
    fun updateRetryCount(dbModelList: List<DBTableEntity>) {
        if (dbStore == null) {
            logChunked("EventHandler未初始化", 3, "event")
            init()
            return
        }
        try {
            val map = mutableMapOf<Long, Int>()
            dbModelList.forEach {
                if (UbaManager.getInstance().isDebug()) {
                    map[it.id] = it.retryCount + 1
                }
                dbStore!!.updateRetryCount(it.retryCount + 1, it.id)
            }
            if (isEnabled()) {
                logDebug("event", "updateEvent ${JsonUtils.toJson(map)}")
            }
            map.clear()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Rows are deleted by id, and cachedCount is lowered by the count that the store reports. If
     * the store is not yet created, the call only runs init and nothing is deleted.
     */
    fun deleteEvents(dbModelList: List<DBTableEntity>) {
        try {
            if (dbStore == null) {
                logChunked("EventHandler未初始化", 3, "event")
                init()
                return
            }
            val ids = arrayListOf<Long>()
            dbModelList.forEach {
                ids.add(it.id)
            }

            val count = dbStore!!.deleteEvents(ids)
            cachedCount.addAndGet(-count)
        } catch (ignore: Throwable) {
        }
    }

    /**
     * 启动轮询
     */
    private fun startLoopCheck() {
        // init runs first so the config fetch has been started before the interval is read; for
        // example, an interval of 30 seconds gives 30000 ms.
        init()
        loopInterval = ConfigManager.getInstance().let { cm ->
            (cm.config?.interval?.takeIf { it != 0L }
                ?: cm.defaultInterval) * 1000
        }
        logDebug("event", "startLoopCheck interval=${loopInterval}")
        WorkThread.workHandler.apply {
            // Sends the first tick without delay; the listener schedules every later one.
            if (!hasMessages(1)) {
                sendEmptyMessage(1)
            }
        }
    }

    /**
     * A success restores the configured interval. Backoff starts at the third consecutive failure,
     * and each failure from then on doubles the interval up to MAX_INTERVAL. For example, with
     * 60000 ms the 3rd failure gives 120000, the 4th gives 240000, and the interval stops at
     * 3600000.
     */
    fun onUploadResult(success: Boolean) {
        if (success) {
            // 成功则重置轮询时间
            failCount = 0
            ConfigManager.getInstance().let { cm ->
                loopInterval =
                    (cm.config?.interval?.takeIf { it != 0L } ?: cm.defaultInterval) * 1000
            }
        } else {
            // 失败后使用指数退避算法
            failCount++
            if (failCount >= FAIL_COUNT_TO_ENABLE_BACKOFF) {
                val newInterval = min(MAX_INTERVAL, loopInterval * 2)
                isEnabled().also {
                    if (it && newInterval != loopInterval) {
                        logDebug("事件发送接口失败累计${failCount}次，下一次轮询时间为：${newInterval}ms")
                    }
                }
                if (loopInterval != newInterval) {
                    loopInterval = newInterval
                    WorkThread.workHandler.let {
                        // The queued tick is replaced so that the longer delay applies now, not
                        // only after the next tick.
                        it.removeMessages(1)
                        if (!it.hasMessages(1)) {
                            it.sendEmptyMessageDelayed(1, loopInterval)
                        }
                    }
                }
            }
        }
    }

    companion object {
        // 连续失败达到该次数后开始退避
        private const val FAIL_COUNT_TO_ENABLE_BACKOFF = 3
        // 轮询间隔上限（毫秒）
        private const val MAX_INTERVAL = 3600000L
    }
}
