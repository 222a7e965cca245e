/*
 * Drives the SDK's crash recovery end to end under Robolectric. The test sets the configuration
 * switches and a reset callback, starts the SDK, then passes exceptions directly to the default
 * uncaught-exception handler as it stands after init. The third identical crash in a row starts
 * WlbRecoveryActivity. The test then builds that activity from the started intent and waits until
 * its launch button is enabled. Finally it checks that the data file was removed, the callback
 * ran, the state text reads complete, and the button starts the splash screen and finishes the
 * activity.
 */
package com.pelvivia.internal.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.pelvivia.R;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.anr.ANRWatchdog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.pelvivia.internal.crash")
public class CrashRecoveryTest {

    @Test
    public void thirdSameCrashOpensRecoveryWhichRelaunchesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean reset = new AtomicBoolean();
        // The switches and the callback are all set before init is called, because init is what
        // this test starts the SDK with.
        WlbConfigure.setANREnable(true);
        WlbConfigure.setCrashRecoveryEnable(true);
        WlbConfigure.setRecoveryCallback(() -> reset.set(true));
        WlbStatistic.init(app);
        // Enabling ANR before init is what this assertion ties to the watchdog thread running.
        assertTrue(ANRWatchdog.getInstance().isAlive());

        // The handler is read only after init, so the crashes below go to whatever handler init
        // left as the default.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        RuntimeException other = new RuntimeException("other");
        RuntimeException crash = new RuntimeException("boom");
        // Counting: the two "other" crashes reach 2. The first "boom" is a different crash, so it
        // starts again at 1, and the next reaches 2. Nothing has started yet, so only the third
        // "boom" opens recovery.
        handler.uncaughtException(Thread.currentThread(), other);
        handler.uncaughtException(Thread.currentThread(), other);
        handler.uncaughtException(Thread.currentThread(), crash); // another crash starts a new count
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        handler.uncaughtException(Thread.currentThread(), crash);
        Intent recovery = shadowOf(app).getNextStartedActivity();
        assertEquals(WlbRecoveryActivity.class.getName(), recovery.getComponent().getClassName());

        // A file created in the files dir before recovery runs; its absence afterwards shows
        // recovery cleared the app's data.
        File data = new File(app.getFilesDir(), "cache.bin");
        assertTrue(data.createNewFile());
        WlbRecoveryActivity activity = Robolectric.buildActivity(WlbRecoveryActivity.class, recovery).setup().get();
        Button launch = activity.findViewById(R.id.btn_launch);
        // Polls for up to 500 × 10 ms (about 5 s), idling the main looper each round so work
        // posted to it runs; the launch button turning enabled marks recovery as finished.
        for (int i = 0; i < 500 && !launch.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(data.exists());
        assertTrue(reset.get());
        assertEquals(app.getString(R.string.wlb_recovery_state_complete),
                ((TextView) activity.findViewById(R.id.text_state)).getText().toString());
        // The relaunch target is the app's splash activity, named by string here.
        launch.performClick();
        assertEquals("com.sybezo.SplashActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
