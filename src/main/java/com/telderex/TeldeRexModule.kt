/*
 * Bridges JavaScript calls from React Native to the Uba SDK. preInit turns a ReadableMap into a
 * UbaInitConfig and passes it to Uba.preInit with the current activity's application context.
 * initUBA then runs Uba.init on that activity's UI thread, and both calls do nothing when no
 * activity is attached. The setter methods forward user state, while the report methods convert
 * ReadableMaps or strings into the SDK's parameter objects and enums before calling Uba.
 */
package com.telderex

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.pelvivia.uba.Uba
import com.pelvivia.uba.model.BehaviorType
import com.pelvivia.uba.model.ErrorType
import com.pelvivia.uba.model.UbaAppBehaviorParams
import com.pelvivia.uba.model.UbaEventParams
import com.pelvivia.uba.model.UbaInitConfig

class TeldeRexModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript uses the returned name to look this module up in NativeModules.
     */
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun multiply(a: Double, b: Double, promise: Promise) {
        // Resolves the plain product: for example, 3 and 4 give 12.
        promise.resolve(a * b)
    }

    @ReactMethod
    fun preInit(config: ReadableMap) {
        // Missing strings fall back to empty, and the optional flags below default to false when
        // their key is absent.
        val appCode = config.getString("appCode") ?: ""
        val appSecretKey = config.getString("appSecretKey") ?: ""
        val debug = config.getBoolean("debug")
        val pageAutoTrack = if (config.hasKey("pageAutoTrack")) config.getBoolean("pageAutoTrack") else false
        val exceptionCatch = if (config.hasKey("exceptionCatch")) config.getBoolean("exceptionCatch") else false
        val multiProcess = if (config.hasKey("multiProcess")) config.getBoolean("multiProcess") else false
        // Holds the page names passed as the blacklist; it stays empty when the key is absent or
        // its array is null.
        val blacklistPage: MutableList<String> = ArrayList()
        if (config.hasKey("blacklistPage")) {
            val array =  config.getArray("blacklistPage")
            if (array != null) {
                var size = array.size()
                for (i in 0 until size) {
                    val page = array.getString(i)
                    blacklistPage.add(page!!)
                }
            }
        }
        // appChannel is empty both when the key is missing and when its value is null.
        val appChannel = if (config.hasKey("appChannel")) config.getString("appChannel") ?: "" else ""

        val ubaInitConfig = UbaInitConfig()
        ubaInitConfig.appCode = appCode
        ubaInitConfig.appSecretKey = appSecretKey
        ubaInitConfig.debug = debug
        ubaInitConfig.pageAutoTrack = pageAutoTrack
        ubaInitConfig.exceptionCatch = exceptionCatch
        ubaInitConfig.multiProcess = multiProcess
        ubaInitConfig.blacklistPage = blacklistPage
        ubaInitConfig.appChannel = appChannel
        // The SDK receives the application context rather than the activity; if no activity is
        // attached, the built config is discarded and Uba.preInit is not called.
        val app = getCurrentActivity()
        if (app != null) {
            Uba.preInit(app.applicationContext, ubaInitConfig)
        }
    }

    @ReactMethod
    fun initUBA() {
        val app = getCurrentActivity()
        if (app != null) {
          // Uba.init runs on the activity's UI thread instead of the bridge thread that delivered
          // this call.
          app.runOnUiThread{
            Uba.init()
          }
        }
    }

    @ReactMethod
    fun setPrivacyGranted(granted: Boolean = false) {
        Uba.setPrivacyGranted(granted)
    }

    @ReactMethod
    fun setLauncherSource(source: String = "icon") {
        Uba.setLauncherSource(source)
    }

    @ReactMethod
    fun setIsLogin(status: Boolean = false) {
        Uba.setIsLogin(status)
    }

    @ReactMethod
    fun setPassId(passId: String = "0") {
        // Unparseable input leaves the id at 0: "42" gives 42, while "abc" or "99999999999", which
        // is beyond Int range, both give 0.
        var id = 0
        try {
            id = Integer.parseInt(passId)
        } catch (ignore: NumberFormatException) {
        }
        Uba.setPassId(id)
    }

    @ReactMethod
    fun setIsTourist(status: Boolean = false) {
        Uba.setIsTourist(status)
    }

    @ReactMethod
    fun getSdkVersion(promise: Promise) {
      promise.resolve(Uba.sdkVersion)
    }

    @ReactMethod
    fun report(eventName: String, params: ReadableMap, realtime: Boolean = false) {
        // Logs the raw params at debug level before they are converted.
        Log.d(TAG, params.toString())
        val sdkParams = UbaEventParams.obtain()
        // Every value is read as a string, with null mapped to "", so the SDK receives a flat
        // string map.
        val hashMap: HashMap<String, Any> = HashMap()
        val iterator = params.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val value = params.getString(key) ?: ""
            hashMap[key] = value
        }
        sdkParams.setParams(hashMap)
        Uba.report(eventName, sdkParams, realtime)
    }

    @ReactMethod
    fun reportAppBehavior(eventName: String, params: ReadableMap, realtime: Boolean = false) {
        val sdkParams = UbaAppBehaviorParams()
        val iterator = params.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val value = params.getString(key) ?: ""
            // Recognised keys go to dedicated setters, and any other key, such as "price", is
            // attached through addProp.
            if (key == "itemId") {
                sdkParams.setItemId(value)
            } else if (key == "module") {
                sdkParams.setModule(value)
            } else if (key == "elemLocation") {
                sdkParams.setElemLocation(value)
            } else if (key == "elemTitle") {
                sdkParams.setElemTitle(value)
            } else if (key == "elemType") {
                sdkParams.setElemType(value)
            } else if (key == "page") {
                sdkParams.setPage(value)
            } else if (key == "eventType") {
                // An unrecognised event type maps to unknown: for example, "hover" becomes
                // BehaviorType.unknown.
                val eventType = when (value) {
                    "expose" -> BehaviorType.expose
                    "trigger" -> BehaviorType.trigger
                    "click" -> BehaviorType.click
                    "slide" -> BehaviorType.slide
                    else -> BehaviorType.unknown
                }
                sdkParams.setEventType(eventType)
            } else if (key == "elemCatalog") {
                sdkParams.setElemCatalog(value)
            } else if (key == "pageSource") {
                sdkParams.setPageSource(value)
            } else {
                sdkParams.addProp(key, value)
            }
        }
        Log.d(TAG, sdkParams.toString())
        Uba.reportAppBehavior(eventName, sdkParams, realtime)
    }

    @ReactMethod
    fun reportError(errorType: String, errorReason: String, realTime: Boolean = false) {
        // Any other string, such as "error_network", is reported as error_other.
        val type = when (errorType) {
            "error_crash" -> ErrorType.error_crash
            "error_host" -> ErrorType.error_host
            "error_db" -> ErrorType.error_db
            else -> ErrorType.error_other
        }
        Uba.reportError(type, errorReason, realTime)
    }

    @ReactMethod
    fun onPageEnter(pageName: String) {
        Uba.onPageEnter(pageName)
    }

    @ReactMethod
    fun onPageExit(pageName: String, force: Boolean) {
        // force is passed to Uba.onPageExit unchanged.
        Uba.onPageExit(pageName, force)
    }

  companion object {
    /**
     * getName returns NAME, so renaming it changes the module name that JavaScript sees.
     */
    const val NAME = "TeldeRex"
    const val TAG = "TeldeRexModule"
  }
}
