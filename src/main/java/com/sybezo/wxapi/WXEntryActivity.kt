/*
 * Activity whose onCreate and onNewIntent only call the base implementations, adding no behaviour
 * of its own.
 */
package com.sybezo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class WXEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

}
