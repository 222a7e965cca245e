package com.sybezo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {
  companion object {
    @JvmStatic
    @JvmOverloads fun start(context: Context) {
      startWithUri(context, null)
    }

    @JvmStatic
    @JvmOverloads fun startWithUri(context: Context, uri: Uri? = null) {
      val intent = Intent(context, MainActivity::class.java)
        .apply {
          // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP closes activities
          // stacked above an existing MainActivity.
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
          // A null uri leaves the intent without data, which makes this the same as start.
          data = uri
        }
      context.startActivity(intent)
    }
  }

  /**
   * Lets the content draw behind the system bars.
   */
  fun enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // isNavigationBarContrastEnforced exists only from API 29, so older versions skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      window.isNavigationBarContrastEnforced = false
    }
  }

  fun configureStatusBar() {
    // Light status bar appearance means dark icons. Below R, the layout flags let content extend
    // under the status bar, and clearing FLAG_FULLSCREEN keeps the bar visible.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      WindowInsetsControllerCompat(window, window.decorView).let { controller ->
        controller.show(WindowInsetsCompat.Type.statusBars())
        controller.isAppearanceLightStatusBars = true
      }
    } else {
      window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    // The Expo wrapper passes activity lifecycle events on to Expo modules around the default
    // React delegate.
    return ReactActivityDelegateWrapper(
          this,
          false,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              fabricEnabled
          ){})
  }

  /**
   * Align the back button behavior with Android S
   * where moving root activities to background instead of finishing activities.
   */
  override fun invokeDefaultOnBackPressed() {
      // Moving the task back keeps the activity and its JavaScript instance alive, so reopening
      // the app does not restart it.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          if (!moveTaskToBack(false)) {
              // For non-root activities, use the default implementation to finish them.
              super.invokeDefaultOnBackPressed()
          }
          return
      }

      // Use the default back button implementation on Android S
      // because it's doing more than [Activity.moveTaskToBack] in fact.
      super.invokeDefaultOnBackPressed()
  }
  
  override fun onCreate(savedInstanceState: Bundle?) {
    // Saved state is dropped on purpose, so fragments and views saved before process death are
    // never restored.
    super.onCreate(null)
    enableEdgeToEdge()
  }
  
  override fun onResume() {
    super.onResume()
    // This is reapplied on every resume, so changes made to the bars while the app was away get
    // overwritten.
    configureStatusBar()
  }
}
