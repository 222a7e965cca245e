/*
 * Bridges JavaScript calls to UpgradeManager for app update checks. Each of the three check and
 * config methods re-runs UpgradeInitializer.initialize with the app context, the stored key and
 * the log flag before doing anything else. A key or log setting made earlier is therefore applied
 * on the next such call. The key and flag live in the companion object, so every instance of the
 * module shares them. checkUpdate hands the manager no-op callbacks, while onlyCheckUpdate reports
 * back through a promise resolved with an isNeedUpdate flag.
 */
package com.ralterix

import android.content.Context
import app.pelvonia.AppContextHolder
import appsupport.UpgradeInitializer
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.jaltetor.commonlib.bean.UpgradeResponse
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback
import com.jaltetor.commonlib.interfacz.IUpgradeCallback
import com.jaltetor.commonlib.interfacz.IUpgradeDialogClickCallback
import com.jaltetor.upgradecore.manager.UpgradeManager

// React Native module exposed to JavaScript as "Upgrade"
@ReactModule(name = UpgradeModule.NAME)
class UpgradeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  private val mContext: Context = reactContext

  /**
   * JavaScript reaches this module under the name returned here.
   */
  override fun getName(): String {
    return NAME
  }


  @ReactMethod
  fun checkUpdate(hasConfirmDialog: Boolean) {
    UpgradeInitializer.INSTANCE.initialize(AppContextHolder.getAppContext(), upgradeKey, logEnabled)
    UpgradeManager.checkUpdate(mContext, hasConfirmDialog, UpgradeStateCallback(), DialogClickCallback())
  }

  @ReactMethod
  fun configUpgrade(appKey: String) {
    // Stored so that later checkUpdate and onlyCheckUpdate calls initialize with the same key.
    upgradeKey = appKey
    UpgradeInitializer.INSTANCE.initialize(AppContextHolder.getAppContext(), upgradeKey, logEnabled)
  }

  @ReactMethod
  fun onlyCheckUpdate(promise: Promise) {
    UpgradeInitializer.INSTANCE.initialize(AppContextHolder.getAppContext(), upgradeKey, logEnabled)
    UpgradeManager.onlyCheckUpdate(AppContextHolder.getAppContext(), CheckUpdateCallback(promise))
  }

  @ReactMethod
  fun setLogEnabled(logEnabled: Boolean) {
    // The Companion prefix is needed because the parameter shadows the stored flag. Nothing is
    // re-initialized here, so the new value only takes effect on the next call that initializes.
    Companion.logEnabled = logEnabled
  }

  companion object {
    const val NAME = "Upgrade"
    private var upgradeKey: String = ""
    private var logEnabled = false;

  }

  /**
   * Every method is empty, so a dialog-driven check sends no events back to JavaScript.
   */
  class UpgradeStateCallback : IUpgradeCallback {
    override fun onWifiDialogDismiss(isCancel: Boolean) {
    }

    override fun onStartUpgrade() {
    }

    override fun onFinishUpgrade() {
    }

    override fun onUpdateDialogDismiss(
      isUserDismiss: Boolean,
      userClickIgnoreVersion: Boolean,
      hasConfirmDialog: Boolean
    ) {
    }

    override fun onUpdateDialogShow() {
    }

    override fun onStaticDownload(isDownloaded: Boolean) {
    }

    override fun onErrorUpgrade(errorCode: Int, msg: String) {
    }

    override fun onResponseUpgrade(upgradeResponse: UpgradeResponse) {
    }

  }

  class DialogClickCallback : IUpgradeDialogClickCallback {

    override fun clickIgnoreThisVersion(response: UpgradeResponse) {
    }

    override fun clickConfirmUpdate(response: UpgradeResponse) {
    }

    override fun clickDialogClose() {
    }
  }

  class CheckUpdateCallback(private val promise: Promise) : ICheckUpdateCallback {
    /**
     * Errors resolve rather than reject, so JavaScript sees a failed check as isNeedUpdate false.
     */
    override fun onError(errorCode: Int, errorMsg: String) {
      val params = Arguments.createMap()
      params.putBoolean("isNeedUpdate", false)
      promise.resolve(params)
    }

    override fun onSuccess(type: Int) {

      val params = Arguments.createMap()
      params.putBoolean("isNeedUpdate", true)
      promise.resolve(params)
    }

    override fun onResponse(upgradeResponse: UpgradeResponse) {
    }
  }
}
