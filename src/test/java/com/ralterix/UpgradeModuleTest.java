/*
 * Tests the React Native "Upgrade" module and UpgradeManager against a MockWebServer whose port is
 * put into the manager's host before each test. The module is fetched by name from the running
 * React context of the app, which must be a ReactApplication. Each check enqueues a server
 * response first. Results are read by polling with await, which also idles the main looper, and
 * started activities are taken from the application shadow. The tests cover the version
 * comparison, the dialog flow and its callbacks, ignoring a version, and when logging takes
 * effect.
 */
package com.ralterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogClickCallback;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.ui.UpdateDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeModuleTest {
    /**
     * versionCode 7 is above the app's 1, so this response always offers an update; the download
     * URL is what the confirm button opens.
     */
    private static final String NEWER = "{\"versionCode\":7,\"versionName\":\"2.0\",\"description\":\"fixes\","
            + "\"downloadUrl\":\"https://dl.example/app.apk\",\"updateType\":1}";

    /**
     * JUnit makes a new instance per test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private UpgradeModule module;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must run before the module makes any request, because the host carries the port of this
        // test's server.
        UpgradeManager.setHost("http://upgrade.example:" + server.getPort());
        app = RuntimeEnvironment.getApplication();
        // The cast fails unless the test application is a ReactApplication with a started React
        // context.
        module = (UpgradeModule) ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("Upgrade");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls for up to 500 × 10 ms (about 5 s), idling the main looper each round so results posted
     * to it arrive. ok keeps the last value, so the assertion fails only if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    /**
     * Runs one onlyCheckUpdate and returns the isNeedUpdate flag from the map the promise resolved
     * with.
     */
    private Boolean onlyCheck() throws Exception {
        PromiseImpl promise = new PromiseImpl();
        module.onlyCheckUpdate(promise);
        await(promise::isSettled);
        return ((ReadableMap) promise.getResolved()).getBoolean("isNeedUpdate");
    }

    @Test
    public void onlyCheckUpdateAnswersWhetherTheServerOffersANewerVersion() throws Exception {
        // The key set here is sent as the appKey query parameter, as the first request shows.
        module.configUpgrade("key1");
        // the app is version code 1 (its manifest)
        server.enqueue(new MockResponse().setBody("{\"versionCode\":2}"));
        // Server 2 against app 1 means an update is needed.
        assertTrue(onlyCheck());
        assertEquals("key1", server.takeRequest().getRequestUrl().queryParameter("appKey"));

        // An equal version (1 = 1) means no update, and neither does a failed request (HTTP 500).
        server.enqueue(new MockResponse().setBody("{\"versionCode\":1}"));
        assertFalse(onlyCheck());
        server.enqueue(new MockResponse().setResponseCode(500));
        assertFalse(onlyCheck());
    }

    /**
     * The one-element array lets the lambda hand out the intent it took, since a lambda cannot
     * assign a local variable.
     */
    private Intent nextStarted() throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Searches only the direct children of the dialog root for a Button whose text equals the
     * given text; if none matches, it fails with that text as the message.
     */
    private static Button button(ActivityController<UpdateDialogActivity> dialog, String text) {
        ViewGroup root = dialog.get().findViewById(R.id.update2345_dialog_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void checkUpdateShowsTheDialogAndConfirmOpensTheDownload() throws Exception {
        server.enqueue(new MockResponse().setBody(NEWER));
        // With an update available, the check starts UpdateDialogActivity instead of answering a
        // promise.
        module.checkUpdate(true);
        Intent intent = nextStarted();
        assertEquals(UpdateDialogActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<UpdateDialogActivity> dialog = Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup();
        button(dialog, UpdateDialogActivity.CONFIRM).performClick();
        assertTrue(dialog.get().isFinishing());
        // Confirming starts a second activity whose data is the download URL from NEWER.
        assertEquals("https://dl.example/app.apk", nextStarted().getDataString());
    }

    @Test
    public void dialogButtonsReachTheClickCallbackAndAnIgnoredVersionIsNotOfferedAgain() throws Exception {
        // Both callbacks write into one list, so the assertion checks the order of clicks and
        // finishes together.
        List<String> clicks = new ArrayList<>();
        IUpgradeDialogClickCallback click = new IUpgradeDialogClickCallback() {
            public void clickIgnoreThisVersion(UpgradeResponse r) { clicks.add("ignore " + r.versionCode); }
            public void clickConfirmUpdate(UpgradeResponse r) { clicks.add("confirm " + r.versionCode); }
            public void clickDialogClose() { clicks.add("close"); }
        };
        IUpgradeCallback state = new IUpgradeCallback() {
            public void onWifiDialogDismiss(boolean isCancel) {}
            public void onStartUpgrade() {}
            public void onFinishUpgrade() { clicks.add("finish"); }
            public void onUpdateDialogDismiss(boolean user, boolean ignore, boolean confirmDialog) {}
            public void onUpdateDialogShow() {}
            public void onStaticDownload(boolean isDownloaded) {}
            public void onErrorUpgrade(int errorCode, String msg) {}
            public void onResponseUpgrade(UpgradeResponse upgradeResponse) {}
        };
        // back counts as close, and the version is offered again at the next check
        for (String text : new String[]{UpdateDialogActivity.CONFIRM, UpdateDialogActivity.CLOSE, "back", UpdateDialogActivity.IGNORE}) {
            server.enqueue(new MockResponse().setBody(NEWER));
            UpgradeManager.checkUpdate(app, true, state, click);
            ActivityController<UpdateDialogActivity> dialog = Robolectric.buildActivity(UpdateDialogActivity.class, nextStarted()).setup();
            if (text.equals("back")) {
                dialog.get().onBackPressed();
            } else {
                button(dialog, text).performClick();
            }
            assertTrue(dialog.get().isFinishing());
            assertNull(UpgradeManager.getDialogResponse());
            if (text.equals(UpdateDialogActivity.CONFIRM)) {
                // The confirm pass also starts the download; taking it here keeps the next pass's
                // nextStarted from picking it up instead of the dialog.
                nextStarted(); // the download
            }
        }
        assertEquals(List.of("confirm 7", "finish", "close", "finish", "close", "finish", "ignore 7", "finish"), clicks);

        // After "ignore 7" the same version comes back. The check still calls onFinishUpgrade (the
        // ninth entry), but no dialog is started.
        server.enqueue(new MockResponse().setBody(NEWER));
        UpgradeManager.checkUpdate(app, true, state, click);
        await(() -> clicks.size() == 9);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void setLogEnabledTakesEffectAtTheNextInitialize() throws Exception {
        module.configUpgrade("key1");
        module.setLogEnabled(true);
        // Turning logging on writes nothing by itself; logs under TAG appear only once a check
        // runs.
        assertTrue(ShadowLog.getLogsForTag(UpgradeManager.TAG).isEmpty());
        server.enqueue(new MockResponse().setBody(NEWER));
        onlyCheck();
        assertFalse(ShadowLog.getLogsForTag(UpgradeManager.TAG).isEmpty());
        module.setLogEnabled(false);
    }
}
