// Stand-in for the JPush Android client (cn.jpush.android): no push server is reached; it keeps what it is given.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the calls' values; tag and alias queries get no answer, as their results would come
 * from the server. The registration id stays "" (not registered) unless a test sets it.
 */
public class JPushInterface {
    public static volatile String registrationId = "";
    public static volatile boolean initialized;
    public static volatile boolean debugMode;
    public static volatile boolean stopped;
    public static volatile String alias;
    public static volatile int sequence = -1;
    public static volatile int badgeNumber;
    public static volatile String channel;
    public static volatile int latestNotificationNumber;
    public static final Set<String> tags = new LinkedHashSet<>();

    /**
     * Here init only sets a flag, while the real init starts the push service and its
     * registration.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setAlias(Context context, int seq, String value) {
        sequence = seq;
        alias = value;
    }

    public static void deleteAlias(Context context, int seq) {
        sequence = seq;
        alias = null;
    }

    public static void getAlias(Context context, int seq) {
        sequence = seq;
    }

    /**
     * Here the whole set is replaced at once and nothing is reported back, while the real client
     * sends the tags to the JPush server and later delivers the result to the app's receiver.
     */
    public static synchronized void setTags(Context context, int seq, Set<String> values) {
        sequence = seq;
        tags.clear();
        tags.addAll(values);
    }

    public static synchronized void addTags(Context context, int seq, Set<String> values) {
        sequence = seq;
        tags.addAll(values);
    }

    public static synchronized void deleteTags(Context context, int seq, Set<String> values) {
        sequence = seq;
        tags.removeAll(values);
    }

    public static synchronized void cleanTags(Context context, int seq) {
        sequence = seq;
        tags.clear();
    }

    public static void getAllTags(Context context, int seq) {
        sequence = seq;
    }

    public static void checkTagBindState(Context context, int seq, String tag) {
        sequence = seq;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public static void setBadgeNumber(Context context, int num) {
        badgeNumber = num;
    }

    public static void setChannel(Context context, String value) {
        channel = value;
    }

    public static void setLatestNotificationNumber(Context context, int num) {
        latestNotificationNumber = num;
    }
}
