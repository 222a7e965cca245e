/*
 * Robolectric tests that drive the push stack end to end: a React native module that configures
 * and controls the JPush client, the receiver that turns an opened notification into a
 * MainActivity launch, the push test screen that lists registration ids, and the statistics
 * uploader that sends pending open events when connectivity broadcasts arrive. Before each test
 * the push core's process-wide state is cleared, including a private field reached through
 * reflection, so every test sees an uninitialised PushManager and JPushInterface. Tests that need
 * the React host run under MainApplication, and the rest use a plain Application.
 */
package com.drarira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.messagepush.PushManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.galdetix.push.thirdjguang.JPushReceiver;
import com.galdetix.pushlibrary.R;
import com.galdetix.pushlibrary.ui.MPushTestActivity;
import com.sybezo.MainActivity;
import com.sybezo.MainApplication;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import pushcore.AppContextHolder;
import pushcore.PushStatistics;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePushTest {
    private Application app;

    @Before
    public void resetPushCore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The push core is a process-wide singleton; each test starts it again with its own application.
        PushManager.initialized = false;
        // pushModule is private and has no reset method, so reflection clears it; the first
        // assertion of the module test, that getPushService is null, depends on this.
        Field pushModule = AppContextHolder.class.getDeclaredField("pushModule");
        pushModule.setAccessible(true);
        pushModule.set(AppContextHolder.getInstance(), null);
        // The empty registration id is the value getRegistrationID is expected to return before a
        // test assigns one.
        JPushInterface.registrationId = "";
        JPushInterface.initialized = false;
    }

    /**
     * Polls the condition every 10 ms for at most 200 rounds, about two seconds, then asserts it
     * once more, so a timeout fails the test instead of returning quietly; it is used for effects
     * that appear asynchronously.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Config(application = MainApplication.class)
    public void messagePushModuleDrivesTheJPushClient() throws Exception {
        ReactContext reactContext = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        MessagePushModule module = (MessagePushModule) reactContext.getNativeModule("MessagePush");
        // Called before any activity has resumed, so the module leaves the push service unset, as
        // the next assertion checks.
        module.configureMessagePush();
        assertNull("no activity, no init", AppContextHolder.getInstance().getPushService());

        // Resuming a host activity gives the React context a current activity; after that,
        // configureMessagePush initialises the push core with the application, not with the
        // activity.
        reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        module.configureMessagePush();
        Object service = AppContextHolder.getInstance().getPushService();
        assertSame(app, AppContextHolder.getInstance().getContext());
        // JPush initialisation finishes asynchronously, so the third configure call runs only
        // after it and must keep the same service object.
        waitFor(() -> JPushInterface.initialized);
        module.configureMessagePush();
        assertSame("initialised once", service, AppContextHolder.getInstance().getPushService());

        module.stopPush();
        assertTrue(JPushInterface.stopped);
        module.startPush();
        assertFalse(JPushInterface.stopped);
        // The sequence arrives as a JavaScript number (a double) and is truncated to an int, so
        // 7.9 is recorded as 7.
        module.setAlias(7.9, "a");
        assertEquals("a", JPushInterface.alias);
        assertEquals(7, JPushInterface.sequence);
        module.deleteAlias(2.0, "a");
        assertNull(JPushInterface.alias);
        assertEquals(2, JPushInterface.sequence);
        module.setBadgeNumber(3.0);
        assertEquals(3, JPushInterface.badgeNumber);

        // Before any id is assigned, the module returns the empty string, not null.
        assertEquals("", module.getRegistrationID());
        JPushInterface.registrationId = "rid-1";
        assertEquals("rid-1", module.getRegistrationID());
    }

    @Test
    @Config(application = MainApplication.class)
    public void openedNotificationReachesMainActivityThroughThePushCore() {
        NotificationMessage opened = new NotificationMessage();
        // The extras carry a page deep link; the receiver reads it from this JSON and sets it as
        // the data of the intent that starts MainActivity.
        opened.notificationExtras = "{\"page\":\"sybezo://playlet/7\"}";
        new JPushReceiver().onNotifyMessageOpened(app, opened);
        // getNextStartedActivity returns the intent that the receiver started on the application.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.parse("sybezo://playlet/7"), main.getData());
    }

    @Test
    public void pushTestScreenListsAndRefreshesRegistrationIds() {
        // PushManager is initialised before the screen is built; the screen's text lists each
        // channel as NAME:id followed by a newline.
        PushManager.init(app, false);
        JPushInterface.registrationId = "rid-1";
        MPushTestActivity activity = Robolectric.buildActivity(MPushTestActivity.class).setup().get();
        EditText ids = activity.findViewById(R.id.tv_register_id);
        assertEquals("JPUSH:rid-1\n", ids.getText().toString());

        JPushInterface.registrationId = "rid-2";
        // The refresh button reads the id again, so the field shows the new value without
        // recreating the activity.
        activity.findViewById(R.id.btn_register_id).performClick();
        assertEquals("JPUSH:rid-2\n", ids.getText().toString());
    }

    @Test
    public void networkChangeSubmitsPendingPushStatistics() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // Pointing the statistics host at the local MockWebServer lets the test inspect every
            // upload; the port is known only after start.
            PushStatistics.getInstance().setHost("http://push-statistic.example:" + server.getPort());
            PushManager.init(app, true);
            NotificationMessage opened = new NotificationMessage();
            opened.msgId = "m-1";
            // The opened notification with msgId m-1 becomes a pending open event that is uploaded
            // only when a connectivity broadcast arrives.
            new JPushReceiver().onNotifyMessageOpened(app, opened);

            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            app.sendBroadcast(change);
            shadowOf(Looper.getMainLooper()).idle();
            // takeRequest with a timeout returns null when nothing arrives, so each null check
            // waits 300 ms for a request that must not come.
            assertNull("first broadcast after registering is skipped", server.takeRequest(300, TimeUnit.MILLISECONDS));

            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
            android.net.NetworkInfo network = cm.getActiveNetworkInfo();
            // Clearing the active network makes the device look offline; the original NetworkInfo
            // is kept so it can be restored.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(change);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("no network, nothing sent", server.takeRequest(300, TimeUnit.MILLISECONDS));

            shadowOf(cm).setActiveNetworkInfo(network);
            // A 500 reply exercises the failure path: the request is still sent and an error is
            // logged under the MPush tag, and the event stays pending, as the next upload shows.
            server.enqueue(new MockResponse().setResponseCode(500));
            app.sendBroadcast(change);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/statistic", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // Only the prefix of the logged error is matched, not the rest of the message.
            waitFor(() -> ShadowLog.getLogsForTag("MPush").stream().anyMatch(l -> l.msg.startsWith("PushStatistics submit error 207")));

            server.enqueue(new MockResponse().setBody("{\"data\":true}"));
            app.sendBroadcast(change);
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            // The request line begins with the method and path; its first 15 characters are
            // exactly "POST /statistic".
            assertEquals("POST /statistic", request.getRequestLine().substring(0, 15));
            String body = request.getBody().readUtf8();
            // The body doubles as the assertion message, so a failure prints what was actually
            // sent.
            assertTrue(body, body.contains("\"event\":\"open\"") && body.contains("\"msgId\":\"m-1\""));

            // The one-second pause gives the background submit time to finish before the next
            // broadcast, after which the accepted event must not be uploaded again.
            Thread.sleep(1000);
            app.sendBroadcast(change);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("accepted statistics are not sent again", server.takeRequest(300, TimeUnit.MILLISECONDS));
        } finally {
            server.shutdown();
        }
    }
}
