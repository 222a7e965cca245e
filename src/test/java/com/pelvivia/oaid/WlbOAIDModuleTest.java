/*
 * Checks that WlbOAIDModule answers every caller of initOaid with the result of a single read. One
 * caller arrives while the read is running and one after it has finished. The device OAID is
 * preset on MdidSdkHelper, the callbacks collect into a synchronized list, and the test waits for
 * the first two before adding the late caller.
 */
package com.pelvivia.oaid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own sandbox, so that this is the first OAID read of its process (see StatisticsIdsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.pelvivia.oaid", "com.bun.miitmdid"})
public class WlbOAIDModuleTest {

    @Test
    public void everyCallerHearsTheOneRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every callback expects this value with success true.
        MdidSdkHelper.setDeviceOaid("oaid-1");
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // the statistics SDK starts the read, the device-id SDK asks while it runs, a third caller after it
        WlbOAIDModule.initOaid(app, (success, oaid) -> heard.add("statistics " + success + " " + oaid), 5);
        WlbOAIDModule.initOaid(app, (success, oaid) -> heard.add("oneid " + success + " " + oaid), 5);
        // Waits up to about 5 s for the two callers that share the running read.
        for (int i = 0; i < 500 && heard.size() < 2; i++) {
            Thread.sleep(10);
        }
        // No wait follows, so the late caller must already have been answered when initOaid
        // returns, since the size check comes right after.
        WlbOAIDModule.initOaid(app, (success, oaid) -> heard.add("late " + success + " " + oaid), 5);
        assertEquals(3, heard.size());
        // Order matters: the caller that started the read is answered before the one that joined
        // it.
        assertEquals(new ArrayList<>(List.of("statistics true oaid-1", "oneid true oaid-1", "late true oaid-1")), new ArrayList<>(heard));
    }
}
