/*
 * Declares the push operations that MessagePushModule must implement for JavaScript. Numeric
 * parameters are Double because React Native passes JavaScript numbers as doubles.
 */
package com.drarira

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

abstract class MessagePushSpec internal constructor(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {
  abstract fun configureMessagePush()
  abstract fun getRegistrationID(): String
  abstract fun stopPush()
  abstract fun startPush()
  abstract fun setAlias(
    sequence: Double,
    alias: String?
  )
  abstract fun deleteAlias(
    sequence: Double,
    alias: String?
  )
  abstract fun setBadgeNumber(num: Double)

}
