package com.telderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.galdetix.business.library.oneid.OneId;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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
    private final UbaServer uba = new UbaServer();

    @After
    public void tearDown() throws Exception {
        uba.shutdown();
    }

    @Test
    public void cloudConfigSetsTheCacheAndBatchLimits() throws Exception {
        uba.cloudConfig = "{\"maxUploadCount\":1,\"maxCacheCount\":2}";
        uba.start();
        TeldeRexModule module = uba.startSdk(RuntimeEnvironment.getApplication(), true);
        assertTrue(uba.server.takeRequest(10, TimeUnit.SECONDS).getPath().startsWith("/api/cloudConfig/uba?code=uba-test"));
        UbaServer.await(() -> !OneId.INSTANCE.getDeviceId().isEmpty());

        // neither event is realtime: the second one fills the cache of 2, and each batch holds 1
        module.report("e1", Arguments.makeNativeMap(Collections.singletonMap("k", "1")), false);
        module.report("e2", Arguments.makeNativeMap(Collections.singletonMap("k", "2")), false);
        Set<String> sent = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            JSONArray batch = uba.batches.poll(10, TimeUnit.SECONDS);
            assertEquals(1, batch.length());
            sent.add(batch.getJSONObject(0).getString("name"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("e1", "e2")), sent);
    }
}
