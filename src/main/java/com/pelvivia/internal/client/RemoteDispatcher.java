/*
 * Forwards events from a non-main process to WlbService over a bound interface, tagging each with
 * its project name. Binding happens in the constructor only when multi-process support is enabled,
 * and it is retried whenever the service disconnects. Until the connection callback sets the
 * service, events are dropped. Flushing, sending and committing are no-ops here.
 */
package com.pelvivia.internal.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvivia.IWlbService;
import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbLogger;

public class RemoteDispatcher implements IEventDispatcher {
    private static final String TAG = "RemoteDispatcher";
    private final boolean mEnable; //开关
    private final Context mContext;
    private final String mProjectName;
    /**
     * Null until onServiceConnected and again after a disconnect. addEvent drops events whenever
     * it is null.
     */
    private IWlbService mService;


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IWlbService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the stale binder first, then rebinds, so events added in between are dropped
            // rather than sent to a dead service.
            mService = null;
            bindRemoteService(mContext);
        }
    };


    public RemoteDispatcher(Context context, String projectName) {
        mContext = context;
        mProjectName = projectName;
        // Read once, so changing the configuration later does not affect an existing dispatcher.
        mEnable = WlbConfigure.isMultiProcessEnable();
        if (mEnable) {
            bindRemoteService(context);

        }
    }

    private void bindRemoteService(final Context context) {
        // Any binding failure is swallowed, which leaves mService null so that every later
        // addEvent is dropped.
        try {
            Intent remoteService = new Intent(context,
                    WlbService.class);

            context.bindService(remoteService, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Throwable ignore) {
        }
    }

    private boolean isEnable() {
        return mEnable;
    }

    @Override
    public void addEvent(IEvent event) {
        if (!isEnable()) {
            return;
        }

        if (!EventUtils.isEventValid(event)) {
            return;
        }

        if (mService == null) {
            return;
        }

        // The project name travels with the event so the service can route it to the matching
        // client. The wrapper is validated again before sending.
        EventRemote remote = EventRemote.create(mProjectName, event);

        if (!EventUtils.isEventValid(remote)) {
            return;
        }
        if (WlbLogger.isDebugEnable()) {
            WlbLogger.t(TAG).v("addEvent : %s", event.toString());
        }

        try {
            // Events cross processes as a packed string. Remote failures are only logged at
            // verbose level.
            mService.addEvent(EventUtils.packToStr(remote));
        } catch (Exception e) {
            WlbLogger.t(TAG).v("addEvent error : %s", e.getMessage());
        }
    }

    @Override
    public void flushAndSendNow() {
        //do nothing
    }

    @Override
    public void sendNow() {
        //do nothing
    }

    @Override
    public void startCommit() {
        //do nothing
    }
}
