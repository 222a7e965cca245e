/*
 * Exercises the ReactNativeBrimeVia native module against a local HTTP server in one test: a
 * download to a file with progress events, a plain text fetch, and a failing status. The three
 * queued responses are served in request order, so the three fetch calls must run in that order.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ReactNativeBrimeVia.ReactNativeBrimeVia;
import com.ReactNativeBrimeVia.ReactNativeBrimeViaReq;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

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
    private ReactNativeBrimeVia module;

    /** fetch as JavaScript calls it, with one header; waits for the promise to settle. */
    private PromiseImpl fetch(String taskId, Map<String, ?> options) throws InterruptedException {
        PromiseImpl promise = new PromiseImpl();
        module.fetch(taskId, "GET", server.url("/f").toString(), Arguments.makeNativeMap(Map.of("X-Test", "v")),
                Arguments.makeNativeMap(options), promise);
        // Polls up to 500 times 10 ms, about 5 s; an unsettled promise is still returned and the
        // asserts then fail.
        for (int i = 0; i < 500 && !promise.isSettled(); i++) {
            Thread.sleep(10);
        }
        return promise;
    }

    @Test
    public void fetchDownloadsToThePathWithRisingProgressReadsTextAndRejectsAFailedStatus() throws Exception {
        // The native module comes from the running React host, so the test application must be a
        // ReactApplication.
        ReactContext host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        module = (ReactNativeBrimeVia) host.getNativeModule("ReactNativeBrimeVia");
        byte[] data = new byte[100_000];
        // Seed 1 makes the 100,000 bytes repeatable between runs.
        new Random(1).nextBytes(data);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            // The parent d does not exist yet, so the fetch must create it for the file check to
            // pass.
            File dest = new File(tmp.getRoot(), "d/file.bin");
            // Turns on progress events for t1 before its fetch starts.
            module.enableProgressReport("t1", 0, 10);
            ReadableMap saved = (ReadableMap) fetch("t1", Map.of("path", dest.getPath())).getResolved();
            assertEquals(dest.getPath(), saved.getString("path"));
            assertEquals(200, saved.getInt("status"));
            assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
            // takeRequest returns the first request, the download, which must carry the header
            // passed in fetch.
            assertEquals("v", server.takeRequest().getHeader("X-Test"));
            long last = 0;
            // Every event emitted so far belongs to t1: written must rise strictly, and total is
            // the body length as a string, 100000.
            for (Object[] e : host.getEmittedEvents()) {
                assertEquals("ReactNativeBrimeViaProgress", e[0]);
                ReadableMap m = (ReadableMap) e[1];
                assertEquals("t1", m.getString("taskId"));
                assertEquals(String.valueOf(data.length), m.getString("total"));
                long written = Long.parseLong(m.getString("written"));
                assertTrue(written > last);
                last = written;
            }
            assertEquals(data.length, last);
            assertTrue(host.getEmittedEvents().size() > 2);
            // The progress setting for t1 is gone once its task has ended.
            assertNull(ReactNativeBrimeViaReq.getProgressConfig("t1"));

            // Without a path the body comes back as text in data; the 404 rejects with its status
            // as the code.
            assertEquals("hello", ((ReadableMap) fetch("t2", Map.of()).getResolved()).getString("data"));
            assertEquals("404", fetch("t3", Map.of()).getRejectCode());
        } finally {
            server.shutdown();
        }
    }
}
