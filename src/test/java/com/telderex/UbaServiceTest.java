/*
 * Checks that an event queued by a UbaManager client, as if from another process, reaches the
 * upload once the client binds to UbaService. The SDK starts with consent, and the test waits for
 * a device id before routing Robolectric's bindService to the service's binder. The binding then
 * hands the client's pending event to the main SDK queue and out to UbaServer.
 */
package com.telderex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galdetix.business.library.oneid.OneId;
import com.pelvivia.uba.model.UbaEventParams;
import com.pelvivia.uba.model.UbaEventTransParams;
import com.pelvivia.uba.service.UbaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uba.UbaManager;

/** Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelvivia.oaid", "com.telderex.service"})
public class UbaServiceTest {
    private final UbaServer uba = new UbaServer();

    @After
    public void tearDown() throws Exception {
        uba.shutdown();
    }

    @Test
    public void anEventQueuedByABoundClientReachesTheMainQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        uba.start();
        uba.startSdk(app, true);
        // Polls until consent has produced a non-empty device id before the service is created.
        UbaServer.await(() -> !OneId.INSTANCE.getDeviceId().isEmpty());
        UbaService service = Robolectric.setupService(UbaService.class);
        // Registers this service instance's binder for the component, so bindService on the
        // application connects the client to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UbaService.class), service.onBind(new Intent()));

        // the client side of another process: the event waits until the service is bound
        UbaManager client = UbaManager.Companion.getInstance();
        client.setContext(app);
        UbaEventParams params = UbaEventParams.Companion.obtain().setOneParams("k", "v").setImmediate(true);
        // The event is queued before binding and flagged immediate like the other tests' events,
        // so its upload can be awaited directly.
        client.getPendingEvents().add(new UbaEventTransParams("svc", params));
        app.bindService(new Intent(app, UbaService.class), client.getServiceConnection(), Context.BIND_AUTO_CREATE);

        // The k=v parameter survives the trip through the service into props.
        assertEquals("v", UbaServer.event(uba.batchWith("svc"), "svc").getJSONObject("props").getString("k"));
    }
}
