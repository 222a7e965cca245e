/*
 * Holds process-wide state for behavior collection in one lazily created instance: a session id, a
 * device info source, the init config, a Context, a lifecycle checker and a persisted count of the
 * distinct calendar days the app was used. The session id is generated during construction, and
 * generateSessionId can replace it later. scheduleUseDaysUpdate hands updateUseDays to WorkThread
 * only when context has already been set; otherwise it does nothing. getSender returns a fresh
 * EmptyPhoneState whenever sender is unset.
 */
package com.pelvivia.uba.core

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.device.WorkThread
import app.stats2.EmptyPhoneState
import app.uba.DeviceInfoProvider
import app.storage.SessionPreferences
import com.pelvivia.uba.model.UbaInitConfig
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * The singleton keeps a Context in a field for as long as the process lives.
 */
@SuppressLint("StaticFieldLeak")
class UbaManager {

    var sessionId: String? = null
    @JvmField
    var sender: DeviceInfoProvider? = null

    /**
     * Must stay below the sessionId declaration: property initializers and init blocks run top to
     * bottom, so moving it above would let "sessionId = null" overwrite the generated value.
     */
    init {
        generateSessionId()
    }

    var macAddress: String = ""
    var launchSource: String = ""
    var config: UbaInitConfig? = null
    var context: Context? = null
    var lifecycleChecker: AppLifecycleChecker? = null
    /**
     * Atomic because updateUseDays writes it on WorkThread while other threads may read it.
     */
    val useDays = AtomicInteger(0)

    // Stored as "<last day millis>_<days>"; the count grows once per new calendar day.
    fun updateUseDays(context: Context) {
        try {
            val currentUseDays = SessionPreferences.getPreference(
                context,
                "app_current_use_days",
                "",
            ) as String
            // A missing value, or one without an underscore, resets the record to now with a count
            // of 1.
            if (TextUtils.isEmpty(currentUseDays) || !currentUseDays.contains("_")) {
                SessionPreferences.putPreference(
                    context,
                    "app_current_use_days",
                    "${System.currentTimeMillis()}_1",
                )
                useDays.getAndSet(1)
                return
            }
            val currentUseDaysArray = currentUseDays.split("_")
            // Unparsable parts fall back to 0. For example, "abc_5" gives timestamp 0 (the epoch),
            // which never matches today, so "now_6" is stored; "123_x" gives days 0, so "now_1" is
            // stored.
            val timeStamp = currentUseDaysArray[0].toLongOrNull() ?: 0L
            val days = currentUseDaysArray[1].toIntOrNull() ?: 0
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeStamp

            val calendarNow = Calendar.getInstance()
            calendarNow.timeInMillis = System.currentTimeMillis()
            // Days are compared in the default time zone. A record "…_3" written earlier today
            // leaves useDays at 3 and writes nothing, while one from yesterday stores "now_4".
            if (calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH)
            ) {
                useDays.getAndSet(days)
                return
            }
            // The stored timestamp moves to now, so later calls today take the same-day branch.
            SessionPreferences.putPreference(
                context,
                "app_current_use_days",
                "${calendarNow.timeInMillis}_${days + 1}",
            )
            useDays.getAndSet(days + 1)
            return
        } catch (e: Throwable) {
        }
        // Reached only after an exception, for example a stored value that is not a String; the
        // count becomes 1 and nothing is written.
        useDays.getAndSet(1)
    }

    fun generateSessionId(): String {
        // Gives 32 hex characters with no hyphens and stores them in sessionId before returning.
        return UUID.randomUUID().toString().replace("-", "").also { sessionId = it }
    }

    fun getSender(): DeviceInfoProvider = sender ?: EmptyPhoneState()

    fun isDebug(): Boolean = config?.debug ?: false

    fun scheduleUseDaysUpdate() {
        if (context != null) {
            // Runs the preference read and write off the calling thread.
            WorkThread.post {
                updateUseDays(context!!)
            }
        }
    }

    /**
     * Holder.getInstance and the companion accessors all read the same lazy value, so they return
     * the same object.
     */
    object Holder {
        @JvmStatic
        fun getInstance() = instanceLazy.value
    }

    companion object {

        /**
         * SYNCHRONIZED makes concurrent first calls create only one UbaManager.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UbaManager() }

        /**
         * Renaming the getter avoids a JVM signature clash with the getInstance() function below.
         */
        @get:JvmName("instance")
        val instance: UbaManager get() = instanceLazy.value

        @JvmStatic
        fun getInstance(): UbaManager = instanceLazy.value
    }

}
