/*
 * Receives push events from the push SDK and, for notifications the user opens, passes the
 * notification's extras to the app-level IPushListener stored in PushManager. Each callback first
 * checks its reference arguments for null, so a null argument throws before any other work.
 * onMessage and onNotifyMessageArrived only write a debug line under PushManager.TAG. The
 * register, dismiss, command, connection, tag, alias and feedback callbacks do nothing beyond
 * those checks. PushManager.registerMessageListener, which PushManager.init calls, installs a new
 * instance on the shared AppContextHolder.
 */
package app.messagepush;

import android.content.Context;
import android.util.Log;

import com.drarira.utils.IPushListener;
import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MCmdMessage;
import com.galdetix.push.common.entity.MCustomMessage;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.entity.MPushMessage;
import com.galdetix.push.common.interfaces.IPushMessageListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state of its own; each call works only from its arguments and the static listener in
 * PushManager, so separate instances behave the same.
 */
public final class PushListenerAdapter implements IPushMessageListener {

    @Override
    public void onRegister(@NotNull Context context, @NotNull String registrationId, @NotNull PushClientType pushClientType) {
        // Intrinsics.checkNotNullParameter throws when the value is null and names the parameter
        // given as the second argument; the same checks open every callback here.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(registrationId, "registrationId");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onMessage(@NotNull Context context, @NotNull MCustomMessage customMessage, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(customMessage, "customMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
        // Custom messages are only logged; their content is not read or forwarded anywhere.
        Log.d(PushManager.TAG, "pushSdk call onMessage: pushClientType=" + pushClientType);
    }

    @Override
    public void onNotifyMessageArrived(@NotNull Context context, @NotNull MNotificationMessage notificationMessage, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationMessage, "notificationMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
        // The channel id is read only so it can appear in the log line; nothing is posted or
        // changed here.
        String notificationChannelId = notificationMessage.notificationChannelId;
        Log.d(PushManager.TAG, "pushSdk call onNotifyMessageArrived: pushClientType=" + pushClientType + ", platform=" + notificationMessage + ", channelId=" + notificationChannelId);
    }

    @Override
    public void onNotifyMessageOpened(@NotNull Context context, @NotNull MNotificationMessage notificationMessage, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationMessage, "notificationMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
        String notificationChannelId = notificationMessage.notificationChannelId;
        Log.d(PushManager.TAG, "pushSdk call onNotifyMessageOpened: pushClientType=" + pushClientType + ", platform=" + notificationMessage + ", channelId=" + notificationChannelId);
        // The listener is looked up at event time, so one set through PushManager.setListener
        // after registration still receives later opened events.
        IPushListener listener = PushManager.getListener();
        // When no listener has been set, the opened event is logged and otherwise dropped.
        if (listener != null) {

            // Only the context and the extras are passed on; no other field of the message reaches
            // the listener.
            listener.onNotifyMessageOpened(context, notificationMessage.notificationExtras);
        }

    }

    @Override
    public void onNotifyMessageDismiss(@NotNull Context context, @NotNull MNotificationMessage notificationMessage, @NotNull PushClientType pushClientType) {
        // Dismissed notifications are not reported to the IPushListener, unlike opened ones.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationMessage, "notificationMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onCommandResult(@NotNull Context context, @NotNull MCmdMessage mCmdMessage, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mCmdMessage, "mCmdMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onConnected(@NotNull Context context, boolean isConnect, @NotNull PushClientType pushClientType) {
        // isConnect is a primitive and needs no null check; the connection state is neither stored
        // nor logged.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onTagOperatorResult(@NotNull Context context, @NotNull MPushMessage message, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onCheckTagOperatorResult(@NotNull Context context, @NotNull MPushMessage mPushMessage, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mPushMessage, "mPushMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onAliasOperatorResult(@NotNull Context context, @NotNull MPushMessage message, @NotNull PushClientType pushClientType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }

    @Override
    public void onFeedbackOperatorResult(@NotNull Context context, @NotNull MPushMessage mPushMessage, @NotNull PushClientType pushClientType) {
        // As with the tag and alias results, the feedback result is accepted and then discarded.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mPushMessage, "mPushMessage");
        Intrinsics.checkNotNullParameter(pushClientType, "pushClientType");
    }
}
