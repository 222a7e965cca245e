/*
 * Checks that the statistics module's device ids come out the same on each read and are stored in
 * the wlb_global_usages preferences, and that the JavaScript OAID callback fires exactly once. The
 * id sources are set up first: the phone-state permission, an Android id, and the OAID that
 * MdidSdkHelper will report.
 */
package com.calsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import app.statistics.StatisticsPackage;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.pelvivia.util.WlbOAIDUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. Instrumenting
 * com.pelvivia.oaid also makes Robolectric skip its System.loadLibrary: the OAID stand-in has no native library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.pelvivia.oaid")
public class StatisticsIdsTest {

    /**
     * Reads the promise right after the call, so it only suits methods that settle before
     * returning.
     */
    private static Object resolve(Consumer<PromiseImpl> call) {
        PromiseImpl promise = new PromiseImpl();
        call.accept(promise);
        return promise.getResolved();
    }

    @Test
    public void idsStayTheSameAndTheOaidCallbackFires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6a7b8");
        MdidSdkHelper.setDeviceOaid("oaid-5678-abcd");
        ReactApplicationContext context = new ReactApplicationContext(app);
        StatisticsModule module = (StatisticsModule) new StatisticsPackage().createNativeModules(context).get(0);
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        AtomicReference<ReadableMap> fired = new AtomicReference<>();
        AtomicInteger calls = new AtomicInteger();
        // The counter records every call, so a second firing would show up below.
        module.setOaidSucceedCallback(args -> {
            calls.incrementAndGet();
            fired.set((ReadableMap) args[0]);
        });
        Map<String, Object> config = new HashMap<>();
        config.put("channel", "gf_test");
        config.put("versionCode", 7);
        config.put("versionName", "2.0");
        config.put("is_visitor", "0");
        module.configureStatistics(Arguments.makeNativeMap(config));

        // Idling the main looper on each pass runs work posted there, which delivers the callback;
        // the wait is capped near 5 s.
        for (int i = 0; i < 500 && fired.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("oaid-5678-abcd", fired.get().getString("oaid"));
        // getOaid returns the same value the callback carried.
        assertEquals("oaid-5678-abcd", resolve(module::getOaid));
        // the JS callback is spent: a second OAID broadcast does not call it again
        app.sendBroadcast(new Intent(WlbOAIDUtils.getOaidNotifyAction(app)).setPackage(app.getPackageName()));
        // The broadcast goes to this app's package only; idling delivers it before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());

        SharedPreferences prefs = app.getSharedPreferences("wlb_global_usages", Context.MODE_PRIVATE);
        // The uid the callback carried is the one getWlbUid returns; repeated reads agree, and it
        // is kept under global_uid.
        Object uid = resolve(module::getWlbUid);
        assertEquals(fired.get().getString("uid"), uid);
        assertEquals(uid, resolve(module::getWlbUid));
        assertEquals(uid, prefs.getString("global_uid", null));
        Object uuid = resolve(module::uuidString);
        // An empty string means not ready yet; polling stops at the first non-empty value or after
        // about 5 s.
        for (int i = 0; i < 500 && "".equals(uuid); i++) {
            Thread.sleep(10); // the worker thread may still be creating it
            uuid = resolve(module::uuidString);
        }
        assertFalse(((String) uuid).isEmpty());
        assertEquals(uuid, resolve(module::uuidString));
        assertEquals(uuid, prefs.getString("global_uuid", null));
        // The Android id set above comes back unchanged and is stored too.
        assertEquals("a1b2c3d4e5f6a7b8", resolve(module::getAndroidId));
        assertEquals("a1b2c3d4e5f6a7b8", prefs.getString("system_android_id", null));
        // The OAID is stored under system_oaid; the default "" turns a missing entry into a plain
        // failure.
        assertTrue(prefs.getString("system_oaid", "").equals("oaid-5678-abcd"));
    }
}
