/*
 * Keeps one shared link to a bound UbaService and holds work back until its binder arrives. Events
 * and lifecycle actions queued in the two copy-on-write lists are replayed in onServiceConnected,
 * events first, and then both lists are cleared. dispatchAction turns a numeric action code into
 * the matching service call. When the connection drops, the service reference is cleared and a new
 * bind is tried with the stored context.
 */
package uba

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.device.ProcessUtils
import app.device.UbaLogger
import app.uba.IUbaService
import com.pelvivia.uba.model.UbaEventTransParams
import com.pelvivia.uba.mulitprocess.MultiProcessActivity
import com.pelvivia.uba.mulitprocess.MultiProcessFragment
import com.pelvivia.uba.service.UbaService
import java.util.concurrent.CopyOnWriteArrayList

class UbaManager {

    companion object {
        /**
         * SYNCHRONIZED makes the first access from any thread build the single instance, and later
         * reads return that same instance.
         */
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UbaManager() }
        val instance by lazyInstance
    }

    var context: Context? = null
    var service: IUbaService? = null

    val pendingEvents = CopyOnWriteArrayList<UbaEventTransParams>()
    val pendingActions = CopyOnWriteArrayList<PendingAction>()

    data class PendingAction(
            val type: Int,
            val fragment: MultiProcessFragment? = null,
            val activity: MultiProcessActivity? = null
    )

    /**
     * One connection object is reused, so the rebind in onServiceDisconnected goes through these
     * same callbacks.
     */
    val serviceConnection = UbaServiceConnection()

    inner class UbaServiceConnection : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder from the same process yields its local object; otherwise calls go through
            // the IPC proxy.
            service = if (binder == null) null
            else (binder.queryLocalInterface("com.pelvivia.uba.IUbaService")
                    .let { it as? IUbaService }
                    ?: IUbaService.Stub.Proxy(binder))
            UbaLogger.logDebug("", "UbaService链接成功")
            //立即执行待处理事项
            for (eve in pendingEvents) {
                // Each queued event is sent as JSON, tagged with the name of the current process.
                val processName = ProcessUtils.getProcessName(context)
                service?.recordEventWithValue(processName, eve.toJson())
            }
            pendingEvents.clear()
            for (action in pendingActions) {
                dispatchAction(action)
            }
            pendingActions.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            // Any failure while rebinding is swallowed, so the disconnect is still logged.
            try {
                val intent = Intent(context, UbaService::class.java)
                context?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                service?.recordEvent(ProcessUtils.getProcessName(context))
            } catch (e: Throwable) {
            }

            UbaLogger.logDebug("", "UbaService断开连接")
        }
    }

    // 100x codes carry an activity, 200x codes a fragment; 2003 is ignored
    fun dispatchAction(action: PendingAction) {
        // Calls are skipped while service is null, and unknown codes do nothing; for example, 1002
        // calls onActivityPause with the action's activity.
        when (action.type) {
            1001 -> this.service?.onActivityResume(action.activity)
            1002 -> this.service?.onActivityPause(action.activity)
            1003 -> this.service?.onActivityStop(action.activity)
            1004 -> this.service?.onActivityDestroy(action.activity)
            2001 -> this.service?.onFragmentResume(action.fragment)
            2002 -> this.service?.onFragmentStart(action.fragment)
            2003 -> null
            2004 -> this.service?.onFragmentPause(action.fragment)
            else -> {
            }
        }
    }

}
