/*
 * Drives one SDK start through the shared UbaServer and checks that launch, page, behaviour and
 * error events reach the upload endpoint carrying the user state set on the module. Launcher
 * source, login, pass id and tourist flag are all set before the activity resumes, so the launch
 * event and every later event's common block reflect them. Each check waits on batchWith for the
 * uploaded batch that holds the named event.
 */
package com.telderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelvivia.oaid", "com.telderex.events"})
public class UbaEventsTest {
    // tearDown frees the fixed port 80 that start binds, so the next test class can bind it again.
    private final UbaServer uba = new UbaServer();

    @After
    public void tearDown() throws Exception {
        uba.shutdown();
    }

    @Test
    public void behaviourErrorAndPageEventsCarryTheUserState() throws Exception {
        uba.start();
        TeldeRexModule module = uba.startSdk(RuntimeEnvironment.getApplication(), true);
        module.setLauncherSource("push");
        module.setIsLogin(true);
        module.setPassId("42");
        module.setIsTourist(true);
        // The launch event is awaited only after the activity starts and resumes, and it must
        // already carry the launch source set above.
        uba.activity.start().resume();
        assertEquals("push", UbaServer.event(uba.batchWith("app_launch"), "app_launch")
                .getJSONObject("props").getString("launch_source"));

        module.onPageEnter("A");
        // The 20 ms sleep gives page A a measurable stay, so page_dur, taken between A's enter and
        // exit, is checked as at least 20.
        Thread.sleep(20);
        module.onPageEnter("B"); // entered later, still open: the exit is A's
        module.onPageExit("A", false);
        Map<String, Object> params = new HashMap<>();
        params.put("eventType", "click");
        params.put("page", "Home");
        params.put("extra", "x");
        // Params keys are renamed on the way out: eventType arrives as event_type in props, while
        // page and extra keep their names.
        module.reportAppBehavior("tap", Arguments.makeNativeMap(params), true);
        // page_exit is read from the same batch as the tap, so the test expects the earlier queued
        // event to go out together with the immediate one.
        JSONArray batch = uba.batchWith("tap");
        JSONObject pageExit = UbaServer.event(batch, "page_exit").getJSONObject("props");
        assertEquals("A", pageExit.getString("page"));
        assertTrue(pageExit.getLong("page_dur") >= 20);
        JSONObject tap = UbaServer.event(batch, "tap");
        assertEquals("click", tap.getJSONObject("props").getString("event_type"));
        assertEquals("Home", tap.getJSONObject("props").getString("page"));
        assertEquals("x", tap.getJSONObject("props").getString("extra"));
        // The common block converts the state: a true login becomes 1, the pass id string becomes
        // the number 42, and the tourist flag becomes the string yes.
        JSONObject common = tap.getJSONObject("common");
        assertEquals(1, common.getInt("is_login"));
        assertEquals(42, common.getInt("pass_id"));
        assertEquals("yes", common.getString("is_tourist"));

        module.reportError("error_host", "timeout", true);
        JSONObject error = UbaServer.event(uba.batchWith("app_error"), "app_error").getJSONObject("props");
        assertEquals("error_host", error.getString("error_type"));
        assertEquals("timeout", error.getString("error_reason"));

        // Both promise methods resolve before returning, as getResolved is read straight after the
        // call; multiply resolves a double, so 3 times 4 compares as 12.0.
        PromiseImpl version = new PromiseImpl();
        module.getSdkVersion(version);
        assertEquals("1.0.0", version.getResolved());
        PromiseImpl product = new PromiseImpl();
        module.multiply(3, 4, product);
        assertEquals(12.0, product.getResolved());
    }
}
