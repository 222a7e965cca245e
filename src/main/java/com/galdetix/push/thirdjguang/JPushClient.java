/*
 * Implements the generic push interface by forwarding each call to JPushInterface, so the rest of
 * the app can drive JPush through one shared API. Most calls pass their arguments straight
 * through. A few are renamed on the way: startPush maps to JPush's resumePush and setDebug to
 * setDebugMode. getPushClientType always reports JPUSH, so callers can tell this channel from
 * others.
 */
package com.galdetix.push.thirdjguang;

import android.content.Context;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.interfaces.IPushApi;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/** The JPush channel's client: each call goes to the JPush client library. */
public class JPushClient implements IPushApi {
    /**
     * JPush runs tag and alias operations asynchronously and hands the sequence back with each
     * result, so a caller can match a result to the request that caused it.
     */
    @Override
    public void addTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.addTags(context, sequence, tags);
    }

    @Override
    public void checkTagBindState(Context context, int sequence, String tag) {
        JPushInterface.checkTagBindState(context, sequence, tag);
    }

    @Override
    public void cleanTags(Context context, int sequence) {
        // Removes every tag bound to this device, which is why no tag set is passed.
        JPushInterface.cleanTags(context, sequence);
    }

    @Override
    public void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    @Override
    public void clearNotificationById(Context context, int notificationId) {
        JPushInterface.clearNotificationById(context, notificationId);
    }

    /** JPush deletes the alias of the sequence; the alias itself is not passed on. */
    @Override
    public void deleteAlias(Context context, String alias, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }

    @Override
    public void deleteTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.deleteTags(context, sequence, tags);
    }

    @Override
    public void getAlias(Context context, int sequence) {
        JPushInterface.getAlias(context, sequence);
    }

    @Override
    public void getAllTags(Context context, int sequence) {
        JPushInterface.getAllTags(context, sequence);
    }

    @Override
    public PushClientType getPushClientType() {
        return PushClientType.JPUSH;
    }

    @Override
    public String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    @Override
    public void init(Context context) {
        JPushInterface.init(context);
    }

    @Override
    public boolean isPushStopped(Context context, PushClientType pushClientType) {
        return JPushInterface.isPushStopped(context);
    }

    /** JPush takes no feedback messages. */
    @Override
    public void sendFeedbackMessage(Context context, String messageId, String content, int type) {
    }

    @Override
    public void setAlias(Context context, int sequence, String alias) {
        JPushInterface.setAlias(context, sequence, alias);
    }

    @Override
    public void setBadgeNumber(Context context, int num) {
        JPushInterface.setBadgeNumber(context, num);
    }

    @Override
    public void setChannel(Context context, String channel) {
        JPushInterface.setChannel(context, channel);
    }

    @Override
    public void setDebug(boolean debug) {
        JPushInterface.setDebugMode(debug);
    }

    @Override
    public void setLatestNotificationNumber(Context context, int num) {
        JPushInterface.setLatestNotificationNumber(context, num);
    }

    @Override
    public void setTags(Context context, int sequence, Set<String> tags) {
        // Replaces the device's whole tag set, unlike addTags, which only adds to it.
        JPushInterface.setTags(context, sequence, tags);
    }

    @Override
    public void startPush(Context context) {
        // Pairs with stopPush below: after a stop, resumePush is how JPush comes back on, since it
        // has no separate start call.
        JPushInterface.resumePush(context);
    }

    @Override
    public void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
