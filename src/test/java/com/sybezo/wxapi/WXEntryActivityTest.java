/*
 * Checks that WXEntryActivity starts without extras and, when handed a new intent with the WeChat
 * entry action and a command-type extra, stays open.
 */
package com.sybezo.wxapi;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    @Test
    public void startsAndTakesANewIntent() {
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // newIntent delivers the intent to the running activity instead of building a new one.
        controller.newIntent(new Intent("com.tencent.mm.ENTRY").putExtra("_wxapi_command_type", 2));
        assertFalse(controller.get().isFinishing());
    }
}
