/*
 * Turns a tapped JPush notification into the shared MNotificationMessage, records it under "open"
 * in PushStatistics and passes it to the app's listener tagged as JPUSH.
 */
package com.galdetix.push.thirdjguang;

import android.content.Context;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.interfaces.IPushMessageListener;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import push.convert.NotificationMessageConverter;
import pushcore.AppContextHolder;
import pushcore.PushStatistics;

/** The JPush channel's receiver: a tapped notification is counted for the statistics and handed to the app's listener. */
public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // The message is converted once, so the statistics and the listener receive the same
        // object.
        MNotificationMessage notificationMessage = NotificationMessageConverter.convert(message);
        PushStatistics.getInstance().add("open", notificationMessage);
        IPushMessageListener listener = AppContextHolder.getInstance().getPushMessageListener();
        // The tap is still counted when no listener is registered; only the hand-off to the app is
        // skipped.
        if (listener != null) {
            listener.onNotifyMessageOpened(context, notificationMessage, PushClientType.JPUSH);
        }
    }
}
