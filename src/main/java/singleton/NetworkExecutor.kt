/*
 * Wraps WorkThread.post behind an instance; callers get the single instance through
 * lazyInstance.value and hand it runnables.
 */
package singleton

import app.device.WorkThread

class NetworkExecutor{

    /** Requests run one after another on the Uba work thread. */
    fun post(runnable: Runnable) {
        WorkThread.post(runnable)
    }

    companion object {
        /**
         * Built on the first read of lazyInstance.value, by only one thread.
         */
        val lazyInstance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NetworkExecutor() }
    }

}
