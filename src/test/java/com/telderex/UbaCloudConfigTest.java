/*
 * Tests how a cloud config served by UbaServer limits event uploads. The config caps each batch at
 * 1 event and the cache at 2, and blacklists "hidden". The test starts the SDK, checks the config
 * request, waits for OneId's device id, then reports events through TeldeRexModule and reads the
 * uploaded batches from uba.batches. The second part wraps the server's dispatcher to hold the
 * first upload, so an event saved during that upload can be checked against the upload order.
 */
package com.telderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.galdetix.business.library.oneid.OneId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelvivia.oaid", "com.telderex.config"})
public class UbaCloudConfigTest {
    // A fresh server per test, shut down in tearDown.
    private final UbaServer uba = new UbaServer();

    @After
    public void tearDown() throws Exception {
        uba.shutdown();
    }

    @Test
    public void cloudConfigSetsTheLimitsAndTheBlacklist() throws Exception {
        // The config must be set before start so the first request gets it.
        uba.cloudConfig = "{\"maxUploadCount\":1,\"maxCacheCount\":2,\"blackList\":[\"hidden\"]}";
        uba.start();
        TeldeRexModule module = uba.startSdk(RuntimeEnvironment.getApplication(), true);
        assertTrue(uba.server.takeRequest(30, TimeUnit.SECONDS).getPath().startsWith("/api/cloudConfig/uba?code=uba-test"));
        // Events are reported only once OneId has a non-empty device id.
        UbaServer.await(() -> !OneId.INSTANCE.getDeviceId().isEmpty());

        // a blacklisted event is not kept, realtime or not; of the others neither is realtime: the
        // second one fills the cache of 2, and each batch holds 1
        module.report("hidden", Arguments.makeNativeMap(Collections.singletonMap("k", "0")), true);
        module.report("e1", Arguments.makeNativeMap(Collections.singletonMap("k", "1")), false);
        module.report("e2", Arguments.makeNativeMap(Collections.singletonMap("k", "2")), false);
        Set<String> sent = new HashSet<>();
        // A set is used because the order of the two single-event batches is not asserted.
        for (int i = 0; i < 2; i++) {
            JSONArray batch = uba.batches.poll(30, TimeUnit.SECONDS);
            assertEquals(1, batch.length());
            sent.add(batch.getJSONObject(0).getString("name"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("e1", "e2")), sent);

        // e4 fills the cache and e3 goes out; e5 is saved while that upload runs. The upload of e4
        // that follows it keeps the flag, so e5's save starts no second upload of e4
        Dispatcher served = uba.server.getDispatcher();
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        uba.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the first send request is held: held drops to 0, so later uploads pass
                // through at once. The held one waits up to 30 s for release.
                if (request.getPath().startsWith("/api/send/uba") && held.getCount() > 0) {
                    held.countDown();
                    release.await(30, TimeUnit.SECONDS);
                }
                return served.dispatch(request);
            }
        });
        module.report("e3", Arguments.makeNativeMap(Collections.singletonMap("k", "3")), false);
        module.report("e4", Arguments.makeNativeMap(Collections.singletonMap("k", "4")), false);
        // Returns once e3's upload is being held by the server.
        assertTrue(held.await(30, TimeUnit.SECONDS));
        module.report("e5", Arguments.makeNativeMap(Collections.singletonMap("k", "5")), false);
        release.countDown();
        List<String> names = new ArrayList<>();
        // Collects batch names until e5 appears; a poll timeout returns null and fails the test.
        // The list then shows e4 was sent exactly once, between e3 and e5.
        while (!names.contains("e5")) {
            names.add(uba.batches.poll(30, TimeUnit.SECONDS).getJSONObject(0).getString("name"));
        }
        assertEquals(java.util.Arrays.asList("e3", "e4", "e5"), names);
    }
}
