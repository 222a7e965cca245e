/*
 * Tests the statistics module's upload path against a local HTTP server: batched events with a
 * common header, the header info text, the transparent activity and resending after a failed
 * upload. setUp points the SDK at the server and configures a visitor with channel gf_test and
 * version 2.0, which the asserts read back; a test reconfigures only when it needs other values.
 */
package com.calsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.statistics.StatisticsPackage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pelvivia.WlbConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsModuleTest {
    private final MockWebServer server = new MockWebServer();
    private StatisticsModule module;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Twenty queued replies of {} answer the uploads the tests cause.
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        server.start();
        WlbConfigure.setServerHost("http://wlb.example:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        module = (StatisticsModule) new StatisticsPackage().createNativeModules(context).get(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        Map<String, Object> config = new HashMap<>();
        config.put("channel", "gf_test");
        config.put("versionCode", 7);
        config.put("versionName", "2.0");
        // "1" makes header.visitor true, as the first test checks.
        config.put("is_visitor", "1");
        module.configureStatistics(Arguments.makeNativeMap(config));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eventsGoOutInOneBatchWithTheCommonHeader() throws Exception {
        module.setPassId("pass-1");
        // Two plain events of the same name; the batch is expected to hold them as one entry with
        // count 2.
        module.event("click");
        module.event("click");
        Map<String, Object> prop = new HashMap<>();
        prop.put("actionID", "banner_show");
        prop.put("pageName", "home");
        prop.put("picId", "pic9");
        prop.put("status", "shown");
        // sendNow true is what triggers the upload the loop below waits for.
        prop.put("sendNow", true);
        module.newPropEvent(Arguments.makeNativeMap(prop));

        JSONObject batch = null;
        // Reads requests until one to /wlb/v1/events carries banner_show, skipping other uploads;
        // takeRequest returns null after 10 s without a request, which ends the loop.
        for (RecordedRequest r; batch == null && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            String body = r.getBody().readUtf8();
            if (r.getPath().startsWith("/wlb/v1/events") && body.contains("banner_show")) {
                batch = new JSONObject(body);
            }
        }
        // Header fields come from setUp's config and setPassId: versionName becomes version and
        // is_visitor "1" becomes visitor true.
        JSONObject header = batch.getJSONObject("header");
        assertEquals("gf_test", header.getString("channel"));
        assertEquals("2.0", header.getString("version"));
        assertTrue(header.getBoolean("visitor"));
        assertEquals("pass-1", header.getString("pass_id"));
        // keyed by name: an earlier test's batch cut off by its server's shutdown may ride along
        Map<String, JSONObject> events = new HashMap<>();
        JSONArray list = batch.getJSONArray("events");
        for (int i = 0; i < list.length(); i++) {
            // put returns the previous value, so null here asserts that no key repeats within the
            // batch.
            assertEquals(null, events.put(list.getJSONObject(i).getString("key"), list.getJSONObject(i)));
        }
        // The two clicks were merged into one entry counted 2.
        assertEquals(2, events.get("click").getInt("count"));
        JSONObject shown = events.get("banner_show");
        // Prop fields are renamed: pageName to page_name and picId to material; status keeps its
        // name.
        assertEquals("home", shown.getString("page_name"));
        assertEquals("pic9", shown.getString("material"));
        assertEquals("shown", shown.getString("status"));
    }

    @Test
    public void headerInfoResolvesTheCommonMessage() throws Exception {
        // The loop polls getHeaderInfo every 10 ms, for up to about 5 s, until the resolved text
        // is non-empty.
        module.createHeaderInfo();
        String json = "";
        for (int i = 0; i < 500 && json.isEmpty(); i++) {
            Thread.sleep(10);
            PromiseImpl promise = new PromiseImpl();
            module.getHeaderInfo(promise);
            json = (String) promise.getResolved();
        }
        JSONObject msg = new JSONObject(json);
        assertEquals("gf_test", msg.getString("channel"));
        assertEquals("2.0", msg.getString("version"));
        // versionCode 7 appears as version_code, a number.
        assertEquals(7, msg.getInt("version_code"));
    }

    @Test
    public void transparentActivityStartsAndFinishesAtOnce() {
        module.startTransparentActivity();
        // The shadow records the start request instead of launching, so the intent can be
        // inspected.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        // Creating the activity is enough for it to be finishing already.
        assertTrue(Robolectric.buildActivity(TransparentActivity.class, started).create().get().isFinishing());
    }

    private void sendNow(String actionId) {
        // Only actionID and sendNow are set, so the event triggers an upload with no other fields.
        Map<String, Object> prop = new HashMap<>();
        prop.put("actionID", actionId);
        prop.put("sendNow", true);
        module.newPropEvent(Arguments.makeNativeMap(prop));
    }

    @Test
    public void aConfigWithoutIsVisitorIsNoVisitor() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("channel", "gf_test");
        config.put("versionCode", 7);
        config.put("versionName", "2.0");
        // Configuring again replaces setUp's values; without is_visitor the header reports visitor
        // false.
        module.configureStatistics(Arguments.makeNativeMap(config));
        sendNow("user_event");
        String body = "";
        // Reads bodies until one contains user_event or a 10 s wait yields nothing.
        for (RecordedRequest r; !body.contains("user_event") && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            body = r.getBody().readUtf8();
        }
        assertFalse(new JSONObject(body).getJSONObject("header").getBoolean("visitor"));
    }

    @Test
    public void eventsOfAFailedUploadGoOutWithTheNextOne() throws Exception {
        AtomicInteger failed = new AtomicInteger();
        // A dispatcher replaces the queued replies: the first request carrying kept_event gets
        // 500, every other request 200.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // clone reads a copy, so the recorded body stays unread for takeRequest below.
                boolean fail = r.getBody().clone().readUtf8().contains("kept_event") && failed.getAndIncrement() == 0;
                return new MockResponse().setResponseCode(fail ? 500 : 200).setBody("{}");
            }
        });
        sendNow("kept_event");
        // Waits up to about 5 s for the failing upload to have happened before the next event is
        // sent.
        for (int i = 0; i < 500 && failed.get() == 0; i++) {
            Thread.sleep(10);
        }
        sendNow("next_event");
        String body = "";
        for (RecordedRequest r; !body.contains("next_event") && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            body = r.getBody().readUtf8();
        }
        assertTrue(body.contains("next_event"));
        // The next upload carries the failed event too, so events of a failed upload are kept and
        // resent.
        assertTrue(body.contains("kept_event"));
    }
}
