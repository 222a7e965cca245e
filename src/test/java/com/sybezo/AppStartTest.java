/*
 * Tests the start of the app: MainApplication's prefetch states, React markers recorded as
 * performance marks, the splash's permission flow and deep links, MainActivity's window and back
 * handling, and opening a notification. launchSplash runs the shared sequence: splash, then
 * PermissionActivity, then the system request, then the answer. Each test grants or denies
 * permissions on the application beforehand, which decides whether MainActivity follows. The
 * prefetch test changes static app state (the ticket and both fetch states) and resets it in
 * finally.
 */
package com.sybezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.galdetix.env.EnvSwitcher;
import com.oblador.performance.RNPerformance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.cache.CacheManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import request.PermissionActivity;
import testsupport.LocalHttps;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The permissions the splash tests grant so that MainActivity opens.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits for up to 500 × 10 ms while the state is busy or its result has neither data nor
     * error. On timeout it returns quietly and leaves the failure to the assertions that follow.
     */
    private static void waitFor(MainApplication.Companion.DataState state) throws InterruptedException {
        for (int i = 0; i < 500 && (state.isBusy() || (state.result.getData() == null && state.result.getError() == null)); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void startWithoutTicketStoresTicketError() {
        // With no ticket stored at startup, both prefetches end with the same error.
        assertTrue(app instanceof MainApplication);
        assertEquals("Ticket not found", MainApplication.Companion.getBannerState().result.getError());
        assertEquals("Ticket not found", MainApplication.Companion.getPlayletState().result.getError());
    }

    @Test
    public void startRecordsTheReactMarkersAsPerformanceMarks() {
        Map<String, Long> marks = RNPerformance.getInstance().getMarks();
        // The marks are cleared first, so containsAll proves that these three markers added the
        // marks under their camelCase names.
        marks.clear();
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_START, null, 0);
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_END, null, 0);
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, null, 0);
        assertTrue(marks.keySet().containsAll(List.of("runJsBundleStart", "runJsBundleEnd", "contentAppeared")));
    }

    @Test
    public void prefetchSendsTicketToSwitchedHost() throws Exception {
        // The env and the "Media" registration decide the Host header asserted below.
        EnvSwitcher.setDefaultEnv("st1");
        EnvSwitcher.register("Media", "wpzm");
        CacheManager.getInstance().putString("ticket", "t-123");
        // The server listens on 443, so HTTPS requests to the default port reach it. Only the
        // playlet list request with this exact query gets a body; everything else, including the
        // banner, gets 500.
        MockWebServer server = LocalHttps.server();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/merchant/playlet/list_v2?type=0&page=1&page_size=12")
                        ? new MockResponse().setBody("{\"list\":[]}") : new MockResponse().setResponseCode(500);
            }
        });
        server.start(443);
        try {
            MainApplication.triggerPrefetchRequests();
            // Two requests, playlet and banner, in any order; each must carry the stored ticket
            // and the switched host.
            for (int i = 0; i < 2; i++) {
                RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
                assertEquals("t-123", request.getHeader("Ticket"));
                assertEquals("api-media.st1.corp.example", request.getHeader("Host"));
            }
            // The states are filled asynchronously, so both are waited on before their results are
            // compared.
            waitFor(MainApplication.Companion.getPlayletState());
            waitFor(MainApplication.Companion.getBannerState());
            assertEquals("{\"list\":[]}", MainApplication.Companion.getPlayletState().result.getData());
            assertEquals("Request failed with status code 500", MainApplication.Companion.getBannerState().result.getError());
        } finally {
            server.shutdown();
            // the ticket store and the states are the app's statics: leave them as a new install has them
            CacheManager.getInstance().putString("ticket", "");
            MainApplication.Companion.getPlayletState().result = new MainApplication.Companion.FetchResult();
            MainApplication.Companion.getBannerState().result = new MainApplication.Companion.FetchResult();
        }
    }

    /** Launches the splash with the intent; the system grants what it is asked for. */
    private ActivityController<SplashActivity> launchSplash(Intent intent) {
        // The first idle lets the splash start PermissionActivity. Building that activity records
        // the system REQUEST_PERMISSIONS intent, which is taken here so the caller's next read
        // returns what follows the answer. results is left all zero, which is PERMISSION_GRANTED.
        // The second idle lets the splash act on the answer.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent host = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), host.getComponent().getClassName());
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, host).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        String[] asked = shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        permissionActivity.onRequestPermissionsResult(1, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void splashOpensMainWithDeepLinkQueryOnGrant() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Encoded values in the link: %20 decodes to a space, %3D%3D to "==", and %26 to "&". The
        // intent to MainActivity keeps the link unchanged.
        Uri link = Uri.parse("sybezo://open?a=1&b=x%20y&sig=dGVzdA%3D%3D&q=rock%26roll");
        ActivityController<SplashActivity> splash = launchSplash(new Intent(Intent.ACTION_VIEW, link));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(link, main.getData());
        assertEquals(Map.of("a", "1", "b", "x y", "sig", "dGVzdA==", "q", "rock&roll"), splash.get().parseQuery(link.toString()));
        assertTrue(splash.get().isFinishing());

        // resuming again does not ask again
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashWithoutQueryOpensMainWithoutData() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A link with no query opens MainActivity with null data.
        launchSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("sybezo://open")));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getData());
    }

    @Test
    public void splashStaysOnDenialAndIgnoresBack() {
        // With one permission denied, no MainActivity is started even though the delivered results
        // were all granted, and back does not finish the splash.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ActivityController<SplashActivity> splash = launchSplash(new Intent(app, SplashActivity.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void mainShowsRootEdgeToEdgeAndBackMovesTaskBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("main", root.getJSModuleName());
        // Edge to edge: the decor does not fit system windows and the navigation bar has no
        // enforced contrast.
        assertFalse(main.getWindow().decorFitsSystemWindows());
        assertFalse(main.getWindow().isNavigationBarContrastEnforced());

        // SDK_INT is forced to R so back moves the task to the back instead of finishing. It is
        // restored to 35 in finally, and the next back then finishes the activity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            main.onBackPressed();
            assertFalse(main.isFinishing());
            assertTrue(shadowOf(main).isTaskMovedToBack());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationOpenStartsMainWithPage() {
        // A message JSON with "page" opens MainActivity with that URI, flagged NEW_TASK because
        // the start comes from the application context. A message without "page" starts nothing.
        MainApplication.PushOpenListener listener = new MainApplication.PushOpenListener();
        listener.onNotifyMessageOpened(app, "{\"page\":\"sybezo://playlet/7\"}");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.parse("sybezo://playlet/7"), main.getData());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        listener.onNotifyMessageOpened(app, "{\"title\":\"no page\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
