/*
 * Reports the device's connectivity through the system ConnectivityManager. hasInternet asks
 * whether the active network declares internet capability, and getNetworkType turns the active
 * connection into a label such as "WiFi", "4G" or "unknown". Both methods keep no state, catch
 * exceptions, log them through UbaLogger and fall back to a negative answer.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

import util.ExceptionUtils

object NetworkUtils {
    /**
     * 是否有网络
     */
     fun hasInternet(context: Context): Boolean {
        // Returns false when there is no active network, when its capabilities cannot be read, or
        // when any step throws. NET_CAPABILITY_INTERNET means the network claims internet access,
        // not that the access was validated.
        try {
            val connect = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val network = connect.activeNetwork
            if (network != null) {
                val capabilities = connect.getNetworkCapabilities(network)
                if (capabilities != null) {
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            }
        } catch (e: Exception) {
            UbaLogger.logError("", ExceptionUtils.toMessage(e))
        }
        return false
    }

    /**
     * 网络类型
     */
    fun getNetworkType(context: Context?): String {
        // Starts as "unknown" and is replaced only for Wi-Fi or a recognised mobile subtype, so
        // Ethernet, other transports and unlisted mobile subtypes all report "unknown".
        var netType = "unknown"
        val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val networkInfo = connectivityManager.activeNetworkInfo
            // A missing or not-yet-connected network returns before any type check is made.
            if (networkInfo == null || !networkInfo.isConnected) return "unknown"
            val nType = networkInfo.type
            val nSubType = networkInfo.subtype
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WiFi"
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && nType != TelephonyManager.PHONE_TYPE_CDMA) {
                    "4G"
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_NR && nType != TelephonyManager.PHONE_TYPE_CDMA) {
                    "5G"
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && nType != TelephonyManager.PHONE_TYPE_CDMA
                ) {
                    "3G"
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                ) {
                    "2G"
                } else {
                    netType
                }
            }
        } catch (e: Exception) {
            UbaLogger.logError("", ExceptionUtils.toMessage(e))
        }
        return netType
    }
}
