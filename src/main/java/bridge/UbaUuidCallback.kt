/*
 * On invoke, copies the manager's pending events, empties the original map, then reports each
 * copied entry, one per event name.
 */
package bridge

import com.pelvivia.uba.UbaManager

/** Called by OneId once a device id is made: reports the events held back for want of it. */
class UbaUuidCallback(private val manager: UbaManager) : (String) -> Unit {
    override fun invoke(uuid: String) {
        val pending = HashMap(manager.pendingWithoutUuid)
        // Clearing first means an event that reportEvent adds back stays for a later call instead
        // of being wiped or looped over.
        manager.pendingWithoutUuid.clear()
        pending.forEach { (eventName, params) -> manager.reportEvent(eventName, params) }
    }
}
