/*
 * Builds, caches and hands out device identifiers for the app, with a privacy-consent gate in
 * front of them. preInit must run first: it stores the context and runtime on OneIdHelper and,
 * once per settings file, copies identifiers from the wlb_global_usages preferences into the
 * uba_oneid file. init then marks the helper initialized and starts device-id generation, and
 * setPrivacyGranted(true) starts it again. The device id is the first non-empty source in an order
 * that depends on the API level, with a random UUID as the last fallback, and it is kept both in
 * settings and in sDeviceId. The ICCID, IMEI2, IMSI, OAID and Android ID getters check a memory
 * value first, then settings.
 */
package com.galdetix.business.library.oneid

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.text.TextUtils
import com.galdetix.business.library.oneid.utils.ComplianceChecker
import com.pelvivia.oaid.WlbOAIDModule
import com.pelvivia.util.WlbOAIDUtils
import com.galdetix.business.library.oneid.utils.OneIdCrypto
import com.galdetix.business.library.oneid.utils.OneIdLogUtils
import com.galdetix.business.library.oneid.utils.OneIdMacUtils
import com.galdetix.business.library.oneid.utils.OneIdSettings
import com.galdetix.business.library.oneid.utils.OneIdSysApi
import com.galdetix.business.library.oneid.utils.OneIdWlbAESUtil
import java.util.Locale
import java.util.UUID

/**
 * 获取各种id逻辑以及生成deviceid。
 *
 */
object OneId {
    /**
     * Passed as the timeout argument to both WlbOAIDModule.initOaid calls.
     */
    private const val OAID_TIME_OUT = 5
    //已知的重复androidid
    private const val DUPLICATE_ANDROID_ID = "9774d56d682e549c"

    // 这些参数是应用生命周期内有效的无需存储，方便程序获取
    private var sAndroidId: String? = null
    /**
     * Memory copy of the device id. When it is empty, getDeviceId falls back to the
     * oneid_device_id setting.
     */
    private var sDeviceId: String? = null
    /**
     * Guards against re-entry while an asynchronous OAID init is pending. Only
     * generateDeviceIdAfterQ and generateDeviceIdBeforeQ clear it.
     */
    private var sDeviceIdGenerating = false
    /**
     * Memory copy of the OAID, filled by getOAID from the module or from settings.
     */
    private var sOAID: String? = null
    /**
     * Invoked with the new id each time generation finishes. On the asynchronous path it runs from
     * inside the OAID listener.
     */
    var uuidGenerateCallback : ((String)->Unit) ?= null

    /**
     * 生成DeviceId，需要先获取oaid时走异步，否则走同步
     */
    private fun generateDeviceId(context: Context) {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logDebugTagged("", "generateDeviceId OneId未初始化")
            return
        }
        var isPrivacyGranted = OneIdSettings.isPrivacyGranted()
        OneIdLogUtils.logDebug("generateDeviceId isPrivacyGranted=$isPrivacyGranted sDeviceIdGenerating=$sDeviceIdGenerating")
        // A second call arriving while OAID init is still pending returns here, so only one id is
        // generated.
        if (sDeviceIdGenerating) {
            return
        }
        if (!isPrivacyGranted) {
            OneIdLogUtils.logError("generateDeviceId isPrivacyGranted 拦截")
            //提前加载oaid所需的库
            // Without consent no id is read, but the native library for OAID is loaded now so a
            // later request does not have to load it. WlbOAIDModule loads it once per process.
            WlbOAIDModule.tryLoad()
            return
        }

        // With consent given, getDeviceId returns sDeviceId or the settings copy. A non-empty
        // value means an id was already generated, or preInit copied global_uid, so no new id is
        // made.
        if (!TextUtils.isEmpty(getDeviceId())) {
            //防止后期需要使用oaid，未拿到oaid通过这个入口触发再次oaid异步获取
            if (TextUtils.isEmpty(getOAID())) {
                generateOAID(context)
            }
            return
        }
        // Set before the branch, because the API 29+ path may finish only later, inside the OAID
        // listener.
        sDeviceIdGenerating = true
        // On API 29 and higher the OAID leads the source order, so the module is initialized
        // first. If it is already initialized, the id is built at once.
        if (OneIdSysApi.isSdkAtLeast(29)) {
            if (!WlbOAIDModule.hasInited()) {
                //未初始化 先拿oaid再处理
                WlbOAIDModule.initOaid(context, object : WlbOAIDUtils.OAIDInitListener {
                    override fun onOaidInited(success: Boolean, oaid: String?) {
                        OneIdLogUtils.logDebug("onOaidInited success=$success oaid=$oaid")
                        // Runs whether or not init succeeded. An empty OAID simply moves on to the
                        // next source.
                        generateDeviceIdAfterQ(context)
                    }
                }, OAID_TIME_OUT)
            } else {
                generateDeviceIdAfterQ(context)
            }
        } else {
            generateDeviceIdBeforeQ(context)
        }

    }

    /**
     * android q及以上
     * 依次取oaid、android id、imei、mac，都为空则生成随机deviceid，存sp和内存
     */
    fun generateDeviceIdAfterQ(context: Context) {
        // Example: the OAID is empty and androidId equals DUPLICATE_ANDROID_ID, so the value is
        // cleared to "" and the IMEI is tried next. If the IMEI and MAC are empty too, the id is a
        // random 32-character string.
        var uuid = getOAID()
        if (TextUtils.isEmpty(uuid)) {
            uuid = androidId
            if (TextUtils.equals(DUPLICATE_ANDROID_ID, uuid)) {
                uuid = ""
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = OneIdIMEIUtils.getIMEI(context)
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = OneIdMacUtils.getDeviceMacUseCache(context, "") ?: ""
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUniqueId()
        }
        // Stored in settings so that later getDeviceId calls can read it when sDeviceId is empty.
        OneIdSettings.putString(uuid, "oneid_device_id", false)
        sDeviceId = uuid
        sDeviceIdGenerating = false
        uuidGenerateCallback?.invoke(uuid)
    }

    /**
     * android q之前
     * 依次取imei、mac、android id，都为空则生成随机deviceid，存sp和内存
     */
    private fun generateDeviceIdBeforeQ(context: Context) {
        // Before API 29 the hardware ids come first and the Android ID third. The duplicate check
        // and the random fallback are the same as in generateDeviceIdAfterQ.
        var uuid = OneIdIMEIUtils.getIMEI(context)
        if (TextUtils.isEmpty(uuid)) {
            uuid = OneIdMacUtils.getDeviceMacUseCache(context, "") ?: ""
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = androidId
            if (TextUtils.equals(DUPLICATE_ANDROID_ID, uuid)) {
                uuid = ""
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUniqueId()
        }
        OneIdSettings.putString(uuid, "oneid_device_id", false)
        sDeviceId = uuid
        sDeviceIdGenerating = false
        uuidGenerateCallback?.invoke(uuid)
    }

    /**
     *
     * 生成oaid
     *
     */
    private fun generateOAID(context: Context?) {
        // Only starts OAID init and writes nothing to sOAID. Because sOAID is still empty, the
        // next getOAID call asks the module again and picks up the result.
        if (OneIdSysApi.isSdkAtLeast(29) && !WlbOAIDModule.hasInited()) { //未初始化 先拿oaid再处理
            WlbOAIDModule.initOaid(context, object : WlbOAIDUtils.OAIDInitListener {
                override fun onOaidInited(success: Boolean, oaid: String?) {
                    OneIdLogUtils.logDebug("onOaidInited again success=$success oaid=$oaid")
                }
            }, OAID_TIME_OUT)
        }
    }

    /**
     * 获取Mac地址
     *
     */
    fun getDeviceMacAddress(context: Context? = null): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getDeviceMacAddress OneId未初始化")
            return ""
        }
        // Falls back to the context stored by preInit when the caller passes none.
        val context1 = context ?: OneIdHelper.getInstance().context
        return OneIdMacUtils.getDeviceMacUseCache(context1, "") ?: ""
    }

    /**
     * 获取ICCID
     *
     */
    fun getICCID(context: Context? = null): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getICCID OneId未初始化")
            return ""
        }
        val context1 = context ?: OneIdHelper.getInstance().context
        if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回空字符串
            OneIdLogUtils.logWarnTagged("", "getICCID 未同意隐私协议")
            return ""
        }
        // The lookup goes to memory first, then to the oneid_iccid setting, which preInit may have
        // filled from the wlb_global_usages copy.
        if (OneIdIMEIUtils.cachedIccid.isNullOrEmpty()) {
            if (context1 == null) {
                return ""
            }
            OneIdIMEIUtils.cachedIccid = OneIdSettings.getSetting("oneid_iccid", false)
            if (TextUtils.isEmpty(OneIdIMEIUtils.cachedIccid)) {
                // The first empty lookup clears hasCachedIccid. Later empty lookups log and return
                // early. Both paths return "" when the settings entry is empty.
                if (OneIdIMEIUtils.hasCachedIccid == false) {
                    OneIdLogUtils.logDebugTagged("", "sHasCacheICCID 拦截")
                    return ""
                }
                OneIdIMEIUtils.hasCachedIccid = false
            }
        }
        return OneIdIMEIUtils.cachedIccid ?: ""
    }

    /**
     * 获取IMEI
     *
     */
    fun getIMEI(context: Context? = null): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getIMEI OneId未初始化")
            return ""
        }
        val context1 = context ?: OneIdHelper.getInstance().context
        return OneIdIMEIUtils.getIMEI(context1)
    }

    /**
     * 获取IMEI2
     *
     */
    fun getIMEI2(context: Context? = null): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getIMEI OneId未初始化")
            return ""
        }
        val context1 = context ?: OneIdHelper.getInstance().context
        if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回空字符串
            OneIdLogUtils.logWarnTagged("", "getIMEI2 未同意隐私协议")
            return ""
        }
        // There is no system read for IMEI2. It comes only from memory or from the oneid_imei2
        // setting.
        if (!TextUtils.isEmpty(OneIdIMEIUtils.cachedImei2)) {
            OneIdLogUtils.logDebug("getIMEI2 从内存中读取 ${OneIdIMEIUtils.cachedImei2}")
            return OneIdIMEIUtils.cachedImei2 ?: ""
        }
        if (context1 == null) {
            return ""
        }
        // This read passes true as the second argument, unlike the ICCID and IMSI reads, which
        // pass false. The oneid_imei2 entry is the one preInit stores through OneIdCrypto.
        OneIdIMEIUtils.cachedImei2 = OneIdSettings.getSetting("oneid_imei2", true)
        if (!TextUtils.isEmpty(OneIdIMEIUtils.cachedImei2)) {
            OneIdLogUtils.logDebug("getIMEI2 从sp读取 ${OneIdIMEIUtils.cachedImei2}")
            return OneIdIMEIUtils.cachedImei2 ?: ""
        }
        OneIdLogUtils.logDebugTagged("", "getIMEI2 读取失败")
        return ""
    }

    /**
     * 获取IMSI
     *
     */
    fun getIMSI(context: Context? = null): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getIMSI OneId未初始化")
            return ""
        }
        val context1 = context ?: OneIdHelper.getInstance().context
        if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回空字符串
            OneIdLogUtils.logWarnTagged("", "getIMSI 未同意隐私协议")
            return ""
        }
        // Uses the same memory, then settings, then flag scheme as getICCID, with hasCachedImsi
        // and the oneid_imsi setting.
        if (OneIdIMEIUtils.cachedImsi.isNullOrEmpty()) {
            if (context1 == null) {
                return ""
            }
            OneIdIMEIUtils.cachedImsi = OneIdSettings.getSetting("oneid_imsi", false)
            if (TextUtils.isEmpty(OneIdIMEIUtils.cachedImsi)) {
                if (OneIdIMEIUtils.hasCachedImsi == false) {
                    OneIdLogUtils.logDebugTagged("", "sHasCacheIMSI 拦截")
                    return ""
                }
                OneIdIMEIUtils.hasCachedImsi = false
            }
        }
        return OneIdIMEIUtils.cachedImsi ?: ""
    }

    /**
     * 获取OAID
     *
     */
    fun getOAID(): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getOAID OneId未初始化")
            return ""
        }
        if (OneIdHelper.getInstance().context == null) {
            return ""
        }
        if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回空字符串
            OneIdLogUtils.logWarnTagged("", "getOAID 未同意隐私协议")
            return ""
        }
        // An empty result is never kept here, so until a value is found, each call checks the
        // module again.
        if (!TextUtils.isEmpty(sOAID)) {
            return sOAID ?: ""
        }
        //未初始化
        if (WlbOAIDModule.getOaid() == null) {
            // The module has no value yet, so this falls back to the OAID that preInit copied into
            // oneid_oaid.
            sOAID = OneIdSettings.getSetting("oneid_oaid", false)
        } else {
            sOAID = WlbOAIDModule.getOaid()
        }
        return sOAID?: ""
    }

    /**
     * 获取访客deviceId
     *
     */
    fun getVisitorUUID(): String {
        val oneIdInstance = OneIdHelper.getInstance()
        // Skips the initialization and consent checks. The id is looked up in OneHelper's
        // cachedId, then in settings, and otherwise generated once and stored, so it stays the
        // same across calls.
        if (!TextUtils.isEmpty(oneIdInstance.cachedId)) {
            return oneIdInstance.cachedId ?: ""
        }
        var deviceId = OneIdSettings.getSetting(
            "oneid_visitor_uuid",
            false
        )
        if (!TextUtils.isEmpty(deviceId)) {
            oneIdInstance.cachedId = deviceId
        } else {
            deviceId = generateUniqueId()
            oneIdInstance.cachedId = deviceId
            OneIdSettings.putString(
                deviceId,
                "oneid_visitor_uuid",
                false
            )
        }
        OneIdLogUtils.logWarnTagged(
            "",
            "用户隐私协议未同意，使用随机deviceid = " + oneIdInstance.cachedId
        )
        return oneIdInstance.cachedId ?: ""
    }

    /**
     * 获取DeviceId，注意最坏情况可能会返回 空字符串
     */
    fun getDeviceId(): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getDeviceId OneId未初始化")
            return ""
        }
        // Without consent, callers get the visitor id rather than "", but only after init has set
        // isInitialized.
        if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回一个随机uuid
            OneIdLogUtils.logWarnTagged("", "getDeviceId 未同意隐私协议")
            return getVisitorUUID()
        }
        //内存缓存过id，直接返回
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId ?: ""
        }
        //获取sp缓存设备id
        sDeviceId = OneIdSettings.getSetting("oneid_device_id", false)
        // The settings copy comes either from generation or from the global_uid synced by preInit.
        OneIdLogUtils.logDebug("getDeviceId sp deviceId=$sDeviceId")
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId ?: ""
        }
        // Stays "" until generateDeviceId finishes. That is what callers see while an asynchronous
        // OAID init is still pending.
        return ""
    }

    /**
     * 获取AndroidId
     *
     */
    val androidId: String
        get() {
            if (!OneIdHelper.getInstance().isInitialized) {
                OneIdLogUtils.logError("getAndroidId OneId未初始化")
                return ""
            }
            // Without the context stored by preInit, the system value cannot be read, so the
            // getter returns "".
            val context = OneIdHelper.getInstance().context ?: return ""
            if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回空字符串
                OneIdLogUtils.logWarnTagged("", "getAndroidId 未同意隐私协议")
                return ""
            }
            //内存缓存过id，直接返回
            if (!TextUtils.isEmpty(sAndroidId)) {
                return sAndroidId ?: ""
            }
            //获取sp缓存的androidId
            sAndroidId = OneIdSettings.getSetting("oneid_android_id", false)
            // sAndroidId keeps the settings value, so later calls stop at the memory check.
            if (!TextUtils.isEmpty(sAndroidId)) {
                return sAndroidId ?: ""
            }
            //合规检查通过才读取系统androidId，并记录读取时间
            val checker = ComplianceChecker.androidIdChecker
            // The system value is read only when ComplianceChecker.androidIdChecker allows it.
            // Otherwise the getter returns "", and device-id generation moves on to the next
            // source.
            if (checker.shouldCheck()) {
                if (OneIdHelper.getInstance().context != null
                    && !TextUtils.isEmpty(
                        "uba_android_id"
                    )
                ) {
                    // The read time goes under checker.spName before the read, so it is recorded
                    // even if the read throws.
                    OneIdSettings.putLong(
                        checker.spName,
                        "uba_android_id",
                        System.currentTimeMillis()
                    )
                }
                try {
                    val android_id =
                        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    // Lowercased with Locale.ROOT so the stored value does not depend on the
                    // device locale. The new value goes only to settings, and sAndroidId is filled
                    // from there on the next call.
                    val androidId = android_id.lowercase(Locale.ROOT)
                    if (!TextUtils.isEmpty(androidId)) {
                        OneIdSettings.putString(androidId, "oneid_android_id", false)
                        return androidId
                    }
                } catch (e: Throwable) {
                    OneIdLogUtils.logErrorTagged("", e.stackTraceToString())
                }
            }
            // Also reached when the compliance check blocks the read, when the read throws, or
            // when it yields an empty value.
            return ""
        }

    val yanId: String
        get() {
            if (!OneIdHelper.getInstance().isInitialized) {
                OneIdLogUtils.logError("getYanId OneId未初始化")
            }
            return ""
        }


    /**
     * 获取武林榜id
     *
     */
    fun getWlbIdInfo(context: Context? = null): String {
        if (!OneIdHelper.getInstance().isInitialized) {
            OneIdLogUtils.logError("getWlbIdInfo OneId未初始化")
            return ""
        }
        val context1 = context ?: OneIdHelper.getInstance().context
        var wlbId = ""
        if (!OneIdSettings.isPrivacyGranted()) { //没有同意协议直接拦截,返回空字符串
            OneIdLogUtils.logWarnTagged("", "getWlbIdInfo 未同意隐私协议")
            return wlbId
        }
        // This returns the summary text that preInit wrote under "wlb_copy_id", one key=value pair
        // per line. preInit stores it through OneIdCrypto; a copy stored in plain text (it starts
        // with "imei=") is returned as it is.
        val preferences = context1?.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE)
        // Reads the uba_oneid file directly, so without a context the result stays "".
        wlbId = preferences?.getString("wlb_copy_id", "") ?: ""
        // Example: a stored text that begins "imei=\nimei2=..." is returned as it is. Any other
        // value, including "", goes through OneIdCrypto.decrypt.
        wlbId = if (wlbId.startsWith("imei=")) wlbId else OneIdCrypto.decrypt(wlbId)
        return wlbId
    }

    /**
     * 生成随机的字符串
     */
    fun generateUniqueId(): String {
        // Example: "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000", 32 hex characters.
        val uuid = UUID.randomUUID().toString()
        OneIdLogUtils.logDebug("generateUniqueId:$uuid")
        return uuid.replace("-", "")
    }

    /**
     * 初始化生成设备id
     */
    fun init() {
        // The flag is set before generation, because generateDeviceId returns at once while it is
        // false. Without a stored context, init only sets the flag.
        OneIdHelper.getInstance().isInitialized = true
        val context: Context? = OneIdHelper.getInstance().context
        if (null != context) {
            trySetupIds(context)
        }
    }

    /**
     * 生成id总入口
     *
     */
    private fun trySetupIds(context: Context) {
        generateDeviceId(context)

    }

    /**
     * IdManager前置初始化，同步全局参数到OneId组件使用
     *
     * 注意：该方法调用后应尽快调用[init]方法以完成最终初始化
     *
     * @param context 全局上下文
     * @param runtime OneId组件的宿主运行时环境
     * @param isDebug 是否将IdManager的所有日志打开，false不打印日志，true打印日志
     */
    fun preInit(context: Context, runtime: IOneIdRuntime?, isDebug: Boolean? = false) {
        // preInit leaves isInitialized unchanged, so the getters that check it keep returning ""
        // until init runs.
        val oneIdInstance = OneIdHelper.getInstance()
        var debug = false
        // A null isDebug is treated as false.
        if (null != isDebug) {
            debug = isDebug
        }
        oneIdInstance.context = context
        oneIdInstance.runtime = runtime
        OneIdLogUtils.debugEnabled = debug
        fun trySyncDataFromWLB(preferences : SharedPreferences) {
            // has_sync_from_wlb is committed together with the copied ids, so the copy runs at
            // most once per settings file.
            var hasSyncWLB = preferences.getBoolean("has_sync_from_wlb", false)
            OneIdLogUtils.logDebug("trySyncDataFromWLB hasSync=$hasSyncWLB")
            if (hasSyncWLB) {
                return
            }
            //从武林榜同步ids，只同步一次
            val wlbPref =
                context.getSharedPreferences("wlb_global_usages", Context.MODE_PRIVATE)
            // IMEI, IMEI2, IMSI and MAC are decrypted with OneIdWlbAESUtil. ICCID, Android ID,
            // OAID and UID are read as stored.
            val wlbImei = OneIdWlbAESUtil.decrypt(
                wlbPref.getString(
                    "system_imei_enc",
                    ""
                )
            )
            val wlbImei2 = OneIdWlbAESUtil.decrypt(
                wlbPref.getString(
                    "system_imei2",
                    ""
                )
            )
            val wlbImsi = OneIdWlbAESUtil.decrypt(
                wlbPref.getString(
                    "system_imsi",
                    ""
                )
            )
            val wlbMac = OneIdWlbAESUtil.decrypt(
                wlbPref.getString(
                    "system_mac_enc",
                    ""
                )
            )
            val wlbIccid = wlbPref.getString("system_iccid", "")
            val wlbAndroid = wlbPref.getString("system_android_id", "")
            val wlbOAID = wlbPref.getString("system_oaid", "")
            val wlbUID = wlbPref.getString("global_uid", "")
            // trimMargin drops the indentation and the "|" margin. The result is eight "key=value"
            // lines joined by newlines, and empty values are kept, as in "imei=". This is the text
            // that getWlbIdInfo returns.
            var str = """
                |imei=$wlbImei
                |imei2=$wlbImei2
                |mac=$wlbMac
                |imsi=$wlbImsi
                |iccid=$wlbIccid
                |androidId=$wlbAndroid
                |oaid=$wlbOAID
                |uid=$wlbUID
                """.trimMargin()
            OneIdLogUtils.logDebug("trySyncDataFromWLB $str")
            val editor = preferences.edit()
            // Only non-empty values are written, so an empty source field never overwrites an
            // existing entry. IMEI, IMEI2 and MAC are encrypted again with OneIdCrypto before they
            // are stored.
            if (!TextUtils.isEmpty(wlbImei)) {
                editor.putString("oneid_imei", OneIdCrypto.encrypt(wlbImei))
            }
            if (!TextUtils.isEmpty(wlbImei2)) {
                editor.putString("oneid_imei2", OneIdCrypto.encrypt(wlbImei2))
            }
            if (!TextUtils.isEmpty(wlbMac)) {
                editor.putString(
                    "oneid_mac",
                    OneIdCrypto.encrypt(wlbMac)
                )
            }
            if (!TextUtils.isEmpty(wlbImsi)) { //imsi直接存明文
                editor.putString("oneid_imsi", wlbImsi)
            }
            if (!TextUtils.isEmpty(wlbIccid)) { //Iccid直接存明文
                editor.putString("oneid_iccid", wlbIccid)
            }
            if (!TextUtils.isEmpty(wlbAndroid)) { //wlbAndroid直接存明文
                editor.putString("oneid_android_id", wlbAndroid)
            }
            if (!TextUtils.isEmpty(wlbOAID)) { //wlbOAID直接存明文
                editor.putString("oneid_oaid", wlbOAID)
            }
            // global_uid becomes oneid_device_id. getDeviceId then returns it, and
            // generateDeviceId skips generation.
            if (!TextUtils.isEmpty(wlbUID)) { //设备唯一id直接存明文
                editor.putString("oneid_device_id", wlbUID)
            }
            OneIdLogUtils.logDebugTagged("", "完成武林榜id备份")
            //标记已同步，避免重复同步
            editor.putBoolean("has_sync_from_wlb", true)
            //保存同步的id信息 (through OneIdCrypto, as it holds the decrypted IMEI, IMEI2 and MAC)
            editor.putString("wlb_copy_id", OneIdCrypto.encrypt(str))
            // commit writes synchronously, so the copied ids are in settings before preInit
            // returns and before init reads them.
            editor.commit()
        }
        // Opens the uba_oneid file and passes it on. If the context has no preferences, nothing is
        // synced.
        fun trySyncDataFromWLB() {
            val preferences = context?.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE)
            preferences?.let { trySyncDataFromWLB(it) }
        }
        //同步武林榜的id
        trySyncDataFromWLB()
    }
    /**
     * 提供接口给壳工程外部设置是否同意隐私协议
     *
     */
    fun setPrivacyGranted(granted: Boolean) {
        // Consent is stored first because generateDeviceId reads it. Granting consent with no
        // stored context only records the flag.
        OneIdSettings.setPrivacyGranted(granted)
        //同意了协议，就生成id
        if (granted) {
            val context: Context? = OneIdHelper.getInstance().context
            if (null != context) {
                trySetupIds(context)
            }
        }
    }

}
