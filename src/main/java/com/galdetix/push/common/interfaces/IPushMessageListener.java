/*
 * Callbacks for registration, custom messages, notification arrival, opening and dismissal,
 * commands, connection state, and tag, alias and feedback results. Every call carries a Context
 * and the PushClientType, so one listener can serve all channels and tell which one delivered.
 */
package com.galdetix.push.common.interfaces;

import android.content.Context;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MCmdMessage;
import com.galdetix.push.common.entity.MCustomMessage;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.entity.MPushMessage;

/** The app's listener for what the push channels deliver. */
public interface IPushMessageListener {
    void onRegister(Context context, String registrationId, PushClientType pushClientType);

    void onMessage(Context context, MCustomMessage customMessage, PushClientType pushClientType);

    /**
     * The three notification callbacks share MNotificationMessage, so one handler can read any of
     * them.
     */
    void onNotifyMessageArrived(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType);

    void onNotifyMessageOpened(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType);

    void onNotifyMessageDismiss(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType);

    void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType pushClientType);

    /**
     * isConnect carries the state, so connecting and disconnecting share this one method.
     */
    void onConnected(Context context, boolean isConnect, PushClientType pushClientType);

    /**
     * Tag, check-tag, alias and feedback results all arrive as MPushMessage.
     */
    void onTagOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);

    void onCheckTagOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);

    void onAliasOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);

    void onFeedbackOperatorResult(Context context, MPushMessage message, PushClientType pushClientType);
}
