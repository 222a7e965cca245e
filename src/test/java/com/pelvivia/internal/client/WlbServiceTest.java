/*
 * Checks that an event added through a RemoteDispatcher, the path used from another process,
 * crosses the bound WlbService into the main project's client and is uploaded to the configured
 * host. Robolectric's bindService is wired to the real service's binder, and the local
 * MockWebServer records requests until one body contains the event.
 */
package com.pelvivia.internal.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.event.EventJsonData;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlbServiceTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eventOfAnotherProcessReachesTheMainDispatcher() throws Exception {
        // Twenty queued empty JSON replies give each upload that init and flushing cause a reply
        // to receive.
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        server.start();
        WlbConfigure.setServerHost("http://wlb.example:" + server.getPort());
        WlbConfigure.setMultiProcessEnable(true);
        Application app = RuntimeEnvironment.getApplication();
        WlbStatistic.init(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WlbService.class),
                Robolectric.setupService(WlbService.class).onBind(null));

        RemoteDispatcher remote = new RemoteDispatcher(app, WlbClientManager.MAIN_PROJECT);
        // Idling the main looper delivers the service connection before any event is added.
        shadowOf(Looper.getMainLooper()).idle();
        remote.addEvent(new EventJsonData(EventJsonData.CATEGORY_EVENT, new JSONObject().put("key", "from_remote")));
        // The half-second pause gives the binder call time to hand the event to the main client
        // before flushAndSendNow.
        Thread.sleep(500);
        WlbClientManager.getClientOfProject(WlbClientManager.MAIN_PROJECT).flushAndSendNow();

        boolean sent = false;
        // Reads requests until one body contains the marker or ten seconds pass with none; earlier
        // requests may carry other events.
        for (RecordedRequest r; !sent && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            sent = r.getBody().readUtf8().contains("from_remote");
        }
        assertTrue(sent);
    }
}
