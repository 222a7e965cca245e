/*
 * Holds the push module's process-wide static state: the log tag, the app listener that
 * PushListenerAdapter forwards opened notifications to, and a flag that lets init run its setup
 * once. init installs a PushListenerAdapter on AppContextHolder and then hands that holder the
 * application and the debug flag. createNotificationChannel registers a high-importance channel
 * inside a named group.
 */
package app.messagepush;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.drarira.utils.IPushListener;

import pushcore.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PushManager {

    @NotNull
    public static final String TAG = "MessagePushModule";
    @NotNull
    public static final PushManager INSTANCE = new PushManager();
    @Nullable
    public static IPushListener listener;
    public static boolean initialized;

    /**
     * The group is created before the channel, and setGroup(groupId) places the channel in it;
     * when the NotificationManager lookup returns null, nothing is created. These channel classes
     * exist only from API level 26.
     */
    public final void createNotificationChannel(@NotNull Context context, @NotNull String groupId, @NotNull CharSequence groupName, @NotNull String channelId, @NotNull String channelName, @NotNull Uri sound) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        Intrinsics.checkNotNullParameter(groupName, "groupName");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(channelName, "channelName");
        Intrinsics.checkNotNullParameter(sound, "sound");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setGroup(groupId);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(sound, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Replaces any earlier listener, so only one IPushListener receives opened-notification events
     * at a time.
     */
    public static void setListener(@NotNull IPushListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        PushManager.listener = listener;
    }

    public static final IPushListener getListener() {
        return listener;
    }

    public static void init(@Nullable Application application, boolean isDebug) {
        try {
           // The flag is set only after every step succeeds, so a call whose setup threw leaves it
           // false and a later call retries the whole sequence, including registering a fresh
           // adapter.
           if (initialized) return;
            registerMessageListener();
            AppContextHolder.getInstance().init(application);
            AppContextHolder.getInstance().setDebug(isDebug);
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public static void registerMessageListener() {
        AppContextHolder.getInstance().setPushMessageListener(new PushListenerAdapter());
    }
}
