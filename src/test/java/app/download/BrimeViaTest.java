package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.brimevia.ReactNativeBrimeViaPackage;

import com.ReactNativeBrimeVia.ReactNativeBrimeVia;
import com.ReactNativeBrimeVia.ReactNativeBrimeViaProgressConfig;
import com.ReactNativeBrimeVia.ReactNativeBrimeViaReq;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.model.ReactModuleInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrimeViaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private final byte[] data = new byte[100_000];
    private ReactApplicationContext ctx;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(data);
        server.start();
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ReactNativeBrimeViaReq.progressReport.put("t1", new ReactNativeBrimeViaProgressConfig(0, 10));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ReactNativeBrimeViaReq.progressReport.clear();
    }

    private ResponseBody fetch() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        return new OkHttpClient().newCall(new Request.Builder().url(server.url("/f")).build()).execute().body();
    }

    /** The progress events sent to JavaScript, checked for name, task and rising written, ending at the total. */
    private int checkEvents() {
        List<Object[]> events = ctx.getEmittedEvents();
        long last = 0;
        for (Object[] e : events) {
            assertEquals("ReactNativeBrimeViaProgress", e[0]);
            ReadableMap m = (ReadableMap) e[1];
            assertEquals("t1", m.getString("taskId"));
            assertEquals(String.valueOf(data.length), m.getString("total"));
            long written = Long.parseLong(m.getString("written"));
            assertTrue(written > last);
            last = written;
        }
        assertEquals(data.length, last);
        return events.size();
    }

    @Test
    public void packageGivesTheModuleByNameOnly() {
        ReactContext host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        assertTrue(host.getNativeModule("ReactNativeBrimeVia") instanceof ReactNativeBrimeVia);
        ReactNativeBrimeViaPackage pkg = new ReactNativeBrimeViaPackage();
        assertTrue(pkg.getModule("ReactNativeBrimeVia", ctx) instanceof ReactNativeBrimeVia);
        assertNull(pkg.getModule("Other", ctx));
        ReactModuleInfo info = pkg.getReactModuleInfoProvider().getReactModuleInfos().get("ReactNativeBrimeVia");
        assertFalse(info.isTurboModule());
        assertFalse(info.needsEagerInit());
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        File dest = new File(tmp.getRoot(), "d/file.bin");
        dest.getParentFile().mkdirs();
        Files.write(dest.toPath(), new byte[200_000]);
        BufferedSource source = new DownloadResponseBody(ctx, "t1", fetch(), dest.getPath(), true).source();
        source.readAll(Okio.blackhole());
        source.close();
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertTrue(checkEvents() > 2);

        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        BufferedSource other = new DownloadResponseBody(ctx, "t2", fetch(), dest.getPath(), true).source();
        other.readAll(Okio.blackhole());
        other.close();
        assertTrue(ctx.getEmittedEvents().isEmpty());
    }

    @Test
    public void progressBodyPassesTheBodyThrough() throws Exception {
        assertArrayEquals(data, new ProgressResponseBody(ctx, "t1", fetch(), false).source().readByteArray());
        assertTrue(checkEvents() > 2);
    }
}
