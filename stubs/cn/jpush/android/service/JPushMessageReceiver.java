// Stand-in for the JPush Android client (cn.jpush.android): no push service runs here, so no broadcast arrives from it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

/** The client calls these methods of the app's subclass when a notification event happens. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * This ignores every broadcast, while the real one dispatches them to these callbacks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
