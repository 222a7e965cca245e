/*
 * Holds the app version name, read once when constructed, and the event queue. unInit drops the
 * queue and removes messages with code 1 from WorkThread.workHandler.
 */
package com.pelvivia.uba.core

import android.content.Context
import app.device.AppInfo
import app.device.WorkThread

/** What Uba.init sets up for reporting: the app's version name and the event queue. */
class EventReport(context: Context) {
    val appVer: String? = AppInfo.getVersionName(context)

    var eventQueue: EventHandler? = EventHandler(context)

    /** Stops the upload loop. */
    fun unInit() {
        eventQueue = null
        WorkThread.workHandler.removeMessages(1)
    }
}
