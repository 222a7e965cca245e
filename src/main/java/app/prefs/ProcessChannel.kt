/*
 * Holds the channel name with a fallback, and compares the current process name with a given one.
 */
package app.prefs

import app.device.ProcessUtils
import app.pelvonia.AppContextHolder

/** The app's distribution channel, and which process this is (through ProcessUtils). */
object ProcessChannel {
    private var fallbackChannel = ""
    /**
     * Any non-null channel set here wins over the fallback, whichever setter runs first.
     */
    private var givenChannel: String? = null

    /** The channel set at start, else the fallback. */
    val channel: String
        get() = givenChannel ?: fallbackChannel

    @JvmStatic
    fun setFallbackChannel(channel: String) {
        fallbackChannel = channel
    }

    @JvmStatic
    fun setChannel(channel: String) {
        givenChannel = channel
    }

    @JvmStatic
    fun isCurrentProcess(processName: String): Boolean =
        ProcessUtils.getProcessName(AppContextHolder.getAppContext()) == processName
}
