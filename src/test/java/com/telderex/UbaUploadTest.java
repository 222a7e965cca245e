/*
 * Checks that events stay in the local uba_event.db table until the server accepts them. A server
 * code 500 is queued before the start, so the first upload, the launch, is refused and its row
 * stays with a retry count of 1. The next immediate report sends the launch again in the same
 * batch with the same id, and once that upload gets the default 200 the table empties.
 */
package com.telderex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.Arguments;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Own sandbox (instrumentedPackages), so that this SDK start is the first of its process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelvivia.oaid", "com.telderex.upload"})
public class UbaUploadTest {
    private final UbaServer uba = new UbaServer();

    @After
    public void tearDown() throws Exception {
        uba.shutdown();
    }

    // Opens the SDK's database directly and returns the row count and the highest retryCount; it
    // reads fresh on every call, so await can poll it.
    private static int[] rows(Application app) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("uba_event.db").getPath(), null, 0);
             Cursor c = db.rawQuery("select count(*), max(retryCount) from UbaEvent", null)) {
            c.moveToFirst();
            return new int[] {c.getInt(0), c.getInt(1)};
        }
    }

    @Test
    public void launchAndReportAreStoredUploadedAndKeptUntilTheServerTakesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Queued before start, so the very first upload is answered with code 500.
        uba.sendCodes.add(500);
        uba.start();
        TeldeRexModule module = uba.startSdk(app, true);
        uba.activity.start().resume();

        // the launch goes out at once and the server refuses it: the row stays, counted as a retry
        JSONObject launch = UbaServer.event(uba.batchWith("app_launch"), "app_launch");
        assertEquals(1, launch.getJSONObject("props").getInt("launch_type"));
        // appCode is the value from startSdk's preInit config, carried on each event.
        assertEquals("uba-test", launch.getString("appCode"));
        // The retry count is written after the refused answer arrives, so the test polls instead
        // of reading once.
        UbaServer.await(() -> rows(app)[1] == 1);

        module.report("evt", Arguments.makeNativeMap(Collections.singletonMap("k", "v")), true);
        JSONArray batch = uba.batchWith("evt");
        assertEquals("v", UbaServer.event(batch, "evt").getJSONObject("props").getString("k"));
        // The refused launch goes out again alongside the report and keeps its original id.
        assertEquals(launch.getString("id"), UbaServer.event(batch, "app_launch").getString("id"));
        // After the second upload gets the default 200, both rows are removed.
        UbaServer.await(() -> rows(app)[0] == 0);
    }
}
