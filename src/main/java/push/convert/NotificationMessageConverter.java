/*
 * Copies a push SDK NotificationMessage into the shared MNotificationMessage entity, field by
 * field, with object fields shared by reference. The target is created before the null check, so
 * callers always get a non-null object. Besides the copied fields, it stamps a fixed channel label
 * and the current registration ID, which is looked up through the context held by
 * AppContextHolder.
 */
package push.convert;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.galdetix.push.common.entity.MNotificationMessage;

import pushcore.AppContextHolder;

public class NotificationMessageConverter {

    /**
     * When the input is null, this returns an MNotificationMessage with default field values, and
     * the registration ID is not looked up.
     */
    public static MNotificationMessage convert(NotificationMessage notificationMessage) {

        MNotificationMessage mNotificationMessage = new MNotificationMessage();

        if (notificationMessage != null) {
            mNotificationMessage.appkey = notificationMessage.appkey;
            mNotificationMessage.msgId = notificationMessage.msgId;
            mNotificationMessage.context = notificationMessage.context;
            mNotificationMessage.notificationContent = notificationMessage.notificationContent;
            mNotificationMessage.notificationAlertType = notificationMessage.notificationAlertType;
            mNotificationMessage.notificationTitle = notificationMessage.notificationTitle;
            mNotificationMessage.notificationSmallIcon = notificationMessage.notificationSmallIcon;
            mNotificationMessage.notificationLargeIcon = notificationMessage.notificationLargeIcon;
            mNotificationMessage.notificationExtras = notificationMessage.notificationExtras;
            mNotificationMessage.notificationStyle = notificationMessage.notificationStyle;
            mNotificationMessage.notificationBuilderId = notificationMessage.notificationBuilderId;
            mNotificationMessage.notificationBigText = notificationMessage.notificationBigText;
            mNotificationMessage.notificationBigPicPath = notificationMessage.notificationBigPicPath;
            mNotificationMessage.notificationInbox = notificationMessage.notificationInbox;
            mNotificationMessage.notificationPriority = notificationMessage.notificationPriority;
            mNotificationMessage.notificationCategory = notificationMessage.notificationCategory;
            mNotificationMessage.notificationId = notificationMessage.notificationId;
            mNotificationMessage.developerArg0 = notificationMessage.developerArg0;
            mNotificationMessage.platform = notificationMessage.platform;
            mNotificationMessage.appId = notificationMessage.appId;
            mNotificationMessage.notificationType = notificationMessage.notificationType;
            mNotificationMessage.notificationChannelId = notificationMessage.notificationChannelId;
            // The channel label is a constant, so every converted notification carries the same
            // value whatever the source message held.
            mNotificationMessage.pushChannel = "jiguang";
            // The registration ID comes from the context held by AppContextHolder at call time, so
            // it is fetched fresh on each conversion rather than taken from the source message.
            mNotificationMessage.regId = JPushInterface.getRegistrationID(AppContextHolder.getInstance().getContext());
        }

        return mNotificationMessage;
    }

}
