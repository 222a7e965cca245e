/*
 * Abstract base class listing the five ZenlaTor operations callable from JavaScript. getEnv takes
 * a Promise, so its result reaches JavaScript asynchronously rather than as a return value.
 */
package com.zenlator

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

abstract class ZenlaTorSpec internal constructor(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {
  abstract fun configZenlaTor()

  abstract fun pushZenlaTor()

  abstract fun startRegister(envName: String?, url: String?)

  abstract fun setDefaultEnv(env: String?)

  abstract fun getEnv(hostName: String?, promise: Promise)

}
