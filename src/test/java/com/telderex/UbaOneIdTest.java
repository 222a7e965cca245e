/*
 * Checks how the OneId layer builds and keeps device identifiers across the privacy consent
 * switch, and that its HTTP helper sends UTF-8 bodies. The first test seeds an OAID, an IMEI and a
 * MAC before the SDK starts without consent. It then checks that events carry the visitor uuid
 * until consent is granted and the OAID afterwards. It also checks that the uba_oneid preferences
 * never hold the raw IMEI or MAC. The sent helper reports one immediate event and waits for the
 * batch that holds it.
 */
package com.telderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.facebook.react.bridge.Arguments;
import com.galdetix.business.library.oneid.OneId;
import com.galdetix.business.library.oneid.net.OneIdHttpRequest;
import com.galdetix.business.library.oneid.utils.ComplianceChecker;
import com.pelvivia.util.WlbDeviceUtils;

import java.util.Collections;
import java.util.HashMap;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelvivia.oaid", "com.telderex.oneid"})
public class UbaOneIdTest {
    private final UbaServer uba = new UbaServer();

    @After
    public void tearDown() throws Exception {
        uba.shutdown();
    }

    // Reports an immediate event with a single k=v property and returns it as the server decoded
    // it; each call needs its own name, since batchWith waits for a batch holding that name.
    private JSONObject sent(TeldeRexModule module, String name) throws Exception {
        module.report(name, Arguments.makeNativeMap(Collections.singletonMap("k", "v")), true);
        return UbaServer.event(uba.batchWith(name), name);
    }

    @Test
    public void idsAreMadeOnceKeptAndSentWithTheEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The OAID is set before startSdk so that it is already there when consent is given later.
        MdidSdkHelper.setDeviceOaid("oaid-1234");
        // the statistics SDK has stored IMEI and MAC encrypted where OneId copies them from
        WlbDeviceUtils.migrateImei(app, "861234567890123");
        WlbDeviceUtils.migrateMac(app, "aa:bb:cc:dd:ee:ff");
        uba.start();
        TeldeRexModule module = uba.startSdk(app, false);
        SharedPreferences prefs = app.getSharedPreferences("uba_oneid", Context.MODE_PRIVATE);
        // The IMEI and MAC were migrated in before the start, yet neither may appear anywhere in
        // the stored preference values.
        assertFalse(prefs.getAll().toString().contains("861234567890123"));
        assertFalse(prefs.getAll().toString().contains("aa:bb:cc:dd:ee:ff"));

        // without consent the events carry the visitor uuid and no device ids
        JSONObject before = sent(module, "before");
        // The visitor uuid is read from storage only after the first event is sent, so by then it
        // has been created and persisted.
        String visitor = prefs.getString("oneid_visitor_uuid", null);
        assertEquals(visitor, before.getString("UUID"));
        assertEquals("", before.getJSONObject("common").getString("android_id"));

        module.setPrivacyGranted(true);
        // Consent makes the device id available asynchronously, so await polls every 10 ms, idling
        // the main looper each time, until the OAID shows up.
        UbaServer.await(() -> "oaid-1234".equals(OneId.INSTANCE.getDeviceId()));
        JSONObject after = sent(module, "after");
        // After consent the UUID switches to the OAID while the visitor uuid stays unchanged; the
        // android id that startSdk sets in uppercase arrives lowercased, both in events and in
        // storage.
        assertEquals("oaid-1234", after.getString("UUID"));
        assertEquals("", after.getString("yanid"));
        assertEquals("oaid-1234", after.getJSONObject("common").getString("oaid"));
        assertEquals("a1b2c3d4e5f6a7b8", after.getJSONObject("common").getString("android_id"));
        assertEquals("oaid-1234", prefs.getString("oneid_device_id", null));
        assertEquals("a1b2c3d4e5f6a7b8", prefs.getString("oneid_android_id", null));
        assertEquals(visitor, OneId.INSTANCE.getVisitorUUID());
        // the app holds the phone-state permission it declares, so the IMEI check lets collection go on
        assertTrue(new ComplianceChecker.IMEIChecker().shouldCheck());
        // getWlbIdInfo returns newline-separated key=value lines in the order imei, imei2 (empty
        // here) and mac, and only that prefix is checked.
        assertTrue(OneId.INSTANCE.getWlbIdInfo(app).startsWith("imei=861234567890123\nimei2=\nmac=aa:bb:cc:dd:ee:ff\n"));
        // A third event still carries the OAID, so the id is kept across sends.
        assertEquals("oaid-1234", sent(module, "again").getString("UUID"));
    }

    @Test
    public void requestBodyIsSentAsUtf8() throws Exception {
        // A separate server on a random port, independent of UbaServer, since this test only
        // inspects the raw request body.
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            OneIdHttpRequest<String> request = new OneIdHttpRequest<>(server.url("/id").toString());
            request.params = new HashMap<>(Collections.singletonMap("name", "设备"));
            request.post();
            // The params map arrives as JSON with the non-ASCII value as plain UTF-8 characters,
            // not escaped.
            assertEquals("{\"name\":\"设备\"}", server.takeRequest().getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
