/*
 * Tests the IxneRel React Native module as AppReactPackage registers it, checking that its calls
 * reach the Umeng configuration and the MobclickAgent event log. Events are read back as the last
 * entry of MobclickAgent.getEvents and configuration through UMConfigure getters, so each
 * assertion sees the state left by the module call just before it.
 */
package com.ixnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import reactpackages.AppReactPackage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IxneRelModuleTest {
    private IxneRelModule module;

    /** The module as the app registers it, under the name JavaScript calls. */
    static IxneRelModule module(ReactApplicationContext context) {
        for (NativeModule m : new AppReactPackage().createNativeModules(context)) {
            if (m.getName().equals("IxneRel")) {
                return (IxneRelModule) m;
            }
        }
        // Thrown when no module created by the package returns IxneRel from getName.
        throw new AssertionError("IxneRel is not registered");
    }

    @Before
    public void setUp() {
        module = module(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    /**
     * Returns the most recent event; it fails with an index error if none was recorded.
     */
    private static MobclickAgent.Event lastEvent() {
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void initThenEventsPropertiesAndFirstLaunchReachUmeng() throws Exception {
        module.initWithAppkey("key1", "secret1", "chan1");
        assertEquals("key1", UMConfigure.getAppkey());
        assertEquals("chan1", UMConfigure.getChannel());
        assertEquals("secret1", UMConfigure.getPushSecret());

        Map<String, Object> params = new HashMap<>();
        params.put("a", "1");
        params.put("n", 2);
        params.put("price", 9.5);
        params.put("b", true);
        params.put("l", Arrays.asList("x", 3));
        // Every attribute value becomes a string: numbers and booleans become their text and lists
        // become a JSON array, so 2 turns into "2" and the list of x and 3 turns into ["x",3].
        module.onEventObject("e", Arguments.makeNativeMap(params));
        MobclickAgent.Event event = lastEvent();
        assertEquals("e", event.id);
        Map<String, Object> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("n", "2");
        expected.put("price", "9.5");
        expected.put("b", "true");
        expected.put("l", "[\"x\",3]");
        assertEquals(expected, event.attributes);

        module.registerPreProperties(Arguments.makeNativeMap(Map.of("k", "v", "j", "w")));
        PromiseImpl promise = new PromiseImpl();
        // getPreProperties resolves the promise with a JSON object string of the registered
        // properties, which is parsed here.
        module.getPreProperties(promise);
        JSONObject pre = new JSONObject((String) promise.getResolved());
        assertEquals("v", pre.getString("k"));
        assertEquals("w", pre.getString("j"));

        module.setFirstLaunchEvent(Arguments.makeNativeArray(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), MobclickAgent.getFirstLaunchEvents());
    }

    @Test
    public void mapEventsKeepStringsAndCount() {
        // The count 5 is kept as the event value, separate from the attributes, while 3 and 12.5
        // arrive as strings.
        module.onEventWithMapAndCount("buy", Arguments.makeNativeMap(Map.of("item", "tea", "n", 3, "price", 12.5)), 5);
        MobclickAgent.Event event = lastEvent();
        assertEquals(Map.of("item", "tea", "n", "3", "price", "12.5"), event.attributes);
        assertEquals(Integer.valueOf(5), event.value);

        module.onEventWithMap("rate", Arguments.makeNativeMap(Map.of("ratio", 0.25)));
        assertEquals(Map.of("ratio", "0.25"), lastEvent().attributes);
    }

    @Test
    public void preInitNeedsTheCurrentActivity() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        IxneRelModule withActivity = module(context);
        // With no current activity preInit does nothing, so the app key stays different; once
        // onHostResume sets an activity, preInit stores the key and marks pre-init.
        withActivity.preInit("preKey", "preChan");
        assertNotEquals("preKey", UMConfigure.getAppkey());
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        withActivity.preInit("preKey", "preChan");
        assertEquals("preKey", UMConfigure.getAppkey());
        assertTrue(UMConfigure.isPreInit());
    }
}
