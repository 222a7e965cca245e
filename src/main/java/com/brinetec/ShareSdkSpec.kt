/*
 * Declares the bridge methods that ShareSdkModule implements, on top of
 * ReactContextBaseJavaModule. JavaScript numbers arrive as Double and objects as ReadableMap, and
 * the calls that report back take a Promise.
 */
package com.brinetec

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReadableMap

abstract class ShareSdkSpec(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

    abstract fun initSDK()

    abstract fun uploadPrivacyPermissionStatus()

    abstract fun registPlatforms(registerParams: ReadableMap)

    abstract fun share(type: Double, map: ReadableMap, promise: Promise)

    abstract fun authorize(type: Double, promise: Promise)

    abstract fun cancelAuthorize(type: Double)

    abstract fun launchMiniProgram(map: ReadableMap, promise: Promise)

    abstract fun shareMiniProgram(map: ReadableMap, promise: Promise)

    abstract fun configShare()
}
