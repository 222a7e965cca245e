/*
 * Exposes device identifiers through companion functions. Each one returns the matching OneId
 * value unchanged. getCommonInfo is the only function with its own logic: it serializes
 * UbaManager's common info into a string.
 */
package com.pelvivia.uba.oneid

import com.galdetix.business.library.oneid.OneId
import com.pelvivia.uba.UbaManager
import o00Oo.o0OO00O

class UbaOneId {

    companion object {

        fun getOAID(): String = OneId.getOAID()

        fun getIMEI(): String = OneId.getIMEI()

        fun getIMEI2(): String = OneId.getIMEI2()

        fun getIMSI(): String = OneId.getIMSI()

        fun getICCID(): String = OneId.getICCID()

        fun getAndroidId(): String = OneId.getAndroidId()

        fun getDeviceId(): String = OneId.getDeviceId()

        fun getDeviceMacAddress(): String = OneId.getDeviceMacAddress()

        fun getWlbIdInfo(): String = OneId.getWlbIdInfo()

        // Serializes the manager's common info to JSON; empty string on failure
        fun getCommonInfo(): String {
            // The manager is read outside the try, so a failure here is not caught and does not
            // fall back to "".
            val manager = UbaManager.instance
            return try {
                // A failure while building the serializer is caught the same way as a failure
                // during serialization.
                val gson = o0OO00O().OooOoo0().OooO0o0()
                gson.OooOoo(manager.mCommonInfo)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    }
}
