/*
 * Shows a splash screen that requests permissions once and then, after they are granted, opens
 * MainActivity. It passes on a VIEW intent's launch URI only when its query yielded parameters.
 * onCreate fills launchUri and intentParams, which navigateToMain later reads.
 */
package com.sybezo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import callback.PermissionCallback
import com.mob.MobSDK
import permission.PermissionHelper

class SplashActivity : FragmentActivity() {
  private var permissionRequested = false
  private var intentParams = hashMapOf<String, String>()
  private var launchUri: Uri? = null

  fun navigateToMain() {
    // A VIEW URI whose query gives no key=value pair leaves the map empty, so MainActivity starts
    // without the URI.
    if (intentParams.isNotEmpty()) {
      finish()
      MainActivity.startWithUri(this, launchUri)
      return
    }
    MainActivity.start(this)
    finish()
  }

  /**
   * Values are decoded but keys are not. For ?a=1&b=c%20d&e&k=v=w the result is a=1 and b=c d,
   * while e and k=v=w are dropped because they don't split into exactly two parts. A repeated key
   * keeps its last value.
   */
  fun parseQuery(link: String): HashMap<String, String> {
    val uri = Uri.parse(link)
    val map = hashMapOf<String, String>()
    val query = uri.encodedQuery ?: return map
    val params = query.split('&')
    for (p in params) {
      val pair = p.split("=")
      if (pair.size == 2) {
        map[pair[0]] = Uri.decode(pair[1])
      }
    }
    return map
  }

  fun handleIntent() {
    val intent = getIntent() ?: return
    if (isViewIntent(intent)) {
      launchUri = intent.data
      intentParams = parseQuery(launchUri.toString())
    }
  }

  fun isViewIntent(intent: Intent?): Boolean {
    return intent != null && Intent.ACTION_VIEW == intent.action && intent.data != null
  }

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.keep_position, R.anim.keep_position)
  }

  override fun onBackPressed() {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    try {
      handleIntent()
    } catch (e: Exception) {
    }
  }

  override fun onResume() {
    super.onResume()
    // onResume runs again when the permission dialog closes, and the flag keeps the request to one
    // per activity instance.
    if (!permissionRequested) {
      permissionRequested = true
      PermissionHelper.request(this, object : PermissionCallback {
        override fun onDenied(
          denied: List<String>,
          granted: List<String>
        ) {}

        override fun onGranted(granted: List<String>) {
          MobSDK.submitPolicyGrantResult(true)
          navigateToMain()
        }
      })
    }
  }
}
