/*
 * Interface each push channel client implements, covering tags, alias, notifications, badge,
 * registration id and start and stop. Only getPushClientType, getRegistrationID and isPushStopped
 * return a value; every other call returns nothing to its caller.
 */
package com.galdetix.push.common.interfaces;

import android.content.Context;

import com.galdetix.push.common.client.PushClientType;

import java.util.Set;

/** What the app asks of a push channel; PushClientProxy hands each call to every channel's client. */
public interface IPushApi {
    void addTags(Context context, int sequence, Set<String> tags);

    void checkTagBindState(Context context, int sequence, String tag);

    void cleanTags(Context context, int sequence);

    void clearAllNotifications(Context context);

    void clearNotificationById(Context context, int notificationId);

    /**
     * Here the alias comes before sequence, the reverse of setAlias, so check argument order when
     * calling.
     */
    void deleteAlias(Context context, String alias, int sequence);

    void deleteTags(Context context, int sequence, Set<String> tags);

    void getAlias(Context context, int sequence);

    void getAllTags(Context context, int sequence);

    PushClientType getPushClientType();

    String getRegistrationID(Context context);

    void init(Context context);

    /**
     * Takes a channel type, so a caller can ask about one named channel.
     */
    boolean isPushStopped(Context context, PushClientType pushClientType);

    void sendFeedbackMessage(Context context, String messageId, String content, int type);

    void setAlias(Context context, int sequence, String alias);

    void setBadgeNumber(Context context, int num);

    void setChannel(Context context, String channel);

    void setDebug(boolean debug);

    void setLatestNotificationNumber(Context context, int num);

    void setTags(Context context, int sequence, Set<String> tags);

    void startPush(Context context);

    void stopPush(Context context);
}
