/*
 * Bound service that receives events from other processes as strings, unpacks them as remote-type
 * events and routes each inner event to the client registered for its project. The binder call
 * addEvent and handEventRemote form the whole path. Any step that fails validation or lookup
 * silently drops the event.
 */
package com.pelvivia.internal.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvivia.IWlbService;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.AbstractEvent;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbTextUtils;

public class WlbService extends Service {
    private static final String TAG = "WlbService";

    IWlbService.Stub mBinder = new IWlbService.Stub() {
        @Override
        public void addEvent(String event) {

            if (TextUtils.isEmpty(event)) {
                return;
            }

            if (WlbLogger.isDebugEnable()) {
                WlbLogger.t(TAG).d("add event: %s", event);
            }

            // The string is unpacked expecting the remote type, and the result is then checked for
            // validity and for actually being an EventRemote.
            AbstractEvent e = EventUtils.unpackFromStr(event, EventRemote.TYPE_REMOTE);

            if (!EventUtils.isEventValid(e)) {
                return;
            }


            if (!(e instanceof EventRemote)) {
                return;

            }

            EventRemote remote = (EventRemote) e;

            handEventRemote(remote);

        }
    };

    /**
     * 处理远端消息
     */
    private void handEventRemote(EventRemote remote) {

        final String projectName = remote.getProjectName();

        final AbstractEvent event = remote.getRawEvent();

        // The event is dropped when the project name is empty or no raw event is carried.
        if (WlbTextUtils.isAnyEmpty(projectName) || event == null) {
            return;
        }

        if (WlbLogger.isDebugEnable()) {
            WlbLogger.t(TAG).d("handEventRemote  addEvent: %s", event.toString());
        }
        // Events for a project with no registered client here are silently discarded.
        IClientImpl client = WlbClientManager.getClientOfProject(projectName);

        if (client != null) {
            client.addEvent(event);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
