/*
 * Bridges React Native JavaScript calls to the analytics SDK's static MobclickAgent and
 * UMConfigure calls. Each @ReactMethod hands its arguments straight to the SDK, passing the
 * module's reactContext where the SDK asks for a context. The event methods that take a
 * ReadableMap first flatten it into a Java map by checking each key's ReadableType. The module
 * keeps no state of its own beyond that context, so the ordering of calls such as preInit,
 * initWithAppkey and the event methods rests with the caller.
 */
package com.ixnerel

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.ReadableNativeMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.module.annotations.ReactModule
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import preinit.UmPreInit
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * The module is reached from JavaScript under the name "IxneRel", which is given by NAME.
 */
@ReactModule(name = IxneRelModule.NAME)
class IxneRelModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun clearPreProperties() {
    MobclickAgent.clearPreProperties(reactContext)
  }

  @ReactMethod
  fun initWithAppkey(appkey: String, messageSecret: String, channel: String) {
    // JavaScript passes messageSecret second, but UMConfigure.init takes it last, after the device
    // type, which is always fixed to phone here.
    UMConfigure.init(reactContext, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret)
  }

  @ReactMethod fun logPageView(pageName: String, seconds: String) {}

  /** 简单的事件，用于不需要计算而只是记录事件发生次数的情况 */
  @ReactMethod
  fun onEvent(eventId: String) {
    MobclickAgent.onEvent(reactContext, eventId)
  }

  @ReactMethod fun onEventBegin(eventId: String) {}

  @ReactMethod
  fun onEventBeginWithLabel(eventId: String, eventLabel: String) {}

  @ReactMethod
  fun onEventBeginWithPrimarykey(eventId: String, primaryKey: String, parameters: ReadableMap) {}

  @ReactMethod fun onEventEnd(eventId: String) {}

  @ReactMethod fun onEventEndWithLabel(eventId: String, eventLabel: String) {}

  @ReactMethod
  fun onEventEndWithPrimarykey(eventId: String, primaryKey: String) {}

  @ReactMethod
  fun onEventObject(eventId: String, parameters: ReadableMap) {
    // The map is typed as String to Any, but every branch below stores a String.
    val map: MutableMap<String, Any> = HashMap()
    val iterator: ReadableMapKeySetIterator = parameters.keySetIterator()
    while (iterator.hasNextKey()) {
      val key = iterator.nextKey()
      // Every value is sent as a string, and arrays and maps are sent as their toString() form. A
      // number keeps its fraction, and a whole number is written without ".0". A key whose value is
      // null matches no branch, so it is left out of the event.
      if (ReadableType.Array == parameters.getType(key)) {
        map[key] = parameters.getArray(key).toString()
      } else if (ReadableType.Boolean == parameters.getType(key)) {
        map[key] = parameters.getBoolean(key).toString()
      } else if (ReadableType.Number == parameters.getType(key)) {
        map[key] = parameters.getDouble(key).let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() }
      } else if (ReadableType.String == parameters.getType(key)) {
        // The !! holds because the key's type was just checked to be String.
        map[key] = parameters.getString(key)!!
      } else if (ReadableType.Map == parameters.getType(key)) {
        map[key] = parameters.getMap(key).toString()
      }
    }

    MobclickAgent.onEventObject(reactContext, eventId, map)
  }

  @ReactMethod
  fun onEventWithLabel(eventId: String, eventLabel: String) {
    MobclickAgent.onEvent(reactContext, eventId, eventLabel)
  }

  @ReactMethod
  fun onEventWithMap(eventId: String, parameters: ReadableMap) {
    // Same flattening as onEventObject, but the map is typed String to String, which the onEvent
    // overload with a map takes. For example, {a: 3, b: 2.5, c: true} becomes a="3", b="2.5",
    // c="true".
    val map: MutableMap<String, String> = HashMap()
    val iterator: ReadableMapKeySetIterator = parameters.keySetIterator()
    while (iterator.hasNextKey()) {
      val key = iterator.nextKey()
      if (ReadableType.Array == parameters.getType(key)) {
        map[key] = parameters.getArray(key).toString()
      } else if (ReadableType.Boolean == parameters.getType(key)) {
        map[key] = parameters.getBoolean(key).toString()
      } else if (ReadableType.Number == parameters.getType(key)) {
        // 3.0 % 1 is 0.0, so it prints as "3". 2.5 % 1 is 0.5, so it stays "2.5".
        map[key] = parameters.getDouble(key).let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() }
      } else if (ReadableType.String == parameters.getType(key)) {
        map[key] = parameters.getString(key)!!
      } else if (ReadableType.Map == parameters.getType(key)) {
        map[key] = parameters.getMap(key).toString()
      }
    }

    MobclickAgent.onEvent(reactContext, eventId, map)
  }

  @ReactMethod
  fun onEventWithMapAndCount(eventId: String, parameters: ReadableMap, count: Int) {
    val map: MutableMap<String, String> = HashMap()
    val iterator: ReadableMapKeySetIterator = parameters.keySetIterator()
    while (iterator.hasNextKey()) {
      val key = iterator.nextKey()
      if (ReadableType.Array == parameters.getType(key)) {
        map[key] = parameters.getArray(key).toString()
      } else if (ReadableType.Boolean == parameters.getType(key)) {
        map[key] = parameters.getBoolean(key).toString()
      } else if (ReadableType.Number == parameters.getType(key)) {
        // Numbers here get the same whole/fraction rule as onEventWithMap, so 7.0 is sent as "7".
        map[key] = parameters.getDouble(key).let { if (it % 1 == 0.0) it.toLong().toString() else it.toString() }
      } else if (ReadableType.String == parameters.getType(key)) {
        map[key] = parameters.getString(key)!!
      } else if (ReadableType.Map == parameters.getType(key)) {
        map[key] = parameters.getMap(key).toString()
      }
    }

    // count is passed to onEventValue as the event's numeric value, alongside the flattened
    // attributes.
    MobclickAgent.onEventValue(reactContext, eventId, map, count)
  }

  @ReactMethod fun onEventWithTime(eventId: String, time: Int) {}

  @ReactMethod
  fun onEventWithTimeAndLabel(eventId: String, eventLabel: String, time: Int) {}

  /** 通过 activity的 name 参数手动记录页面(Activty)的起始 */
  @ReactMethod
  fun onPageBegin(pageName: String) {
    MobclickAgent.onPageStart(pageName)
  }

  /** 通过 activity的 name 参数手动记录页面(Activty)的结束 */
  @ReactMethod
  fun onPageEnd(pageName: String) {
    MobclickAgent.onPageEnd(pageName)
  }

  @ReactMethod
  fun preInit(appkey: String, channel: String) {
    // Runs only when an Activity is attached. With no current activity the call does nothing, and
    // no error reaches JavaScript. The SDK gets the Application taken from that Activity, not
    // reactContext.
    currentActivity?.let { UmPreInit.preInit(it.application, appkey, channel) }
  }

  @ReactMethod fun profileSignInWithPUID(puid: String) {
    MobclickAgent.onProfileSignIn(puid)
  }

  @ReactMethod
  fun profileSignInWithPUIDWithProvider(provider: String, puid: String) {
    MobclickAgent.onProfileSignIn(provider, puid)
  }

  @ReactMethod fun profileSignOff() {
    MobclickAgent.onProfileSignOff()
  }

  @ReactMethod
  fun registerPreProperties(property: ReadableMap) {
    // The cast requires the bridge to deliver a ReadableNativeMap. toHashMap then gives plain Java
    // values for each key.
    val map = (property as ReadableNativeMap).toHashMap()
    val iterator = map.entries.iterator()
    val jsonObject = JSONObject()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      val key = entry.key
      // Every value must be a JavaScript string. A number, boolean, null or nested object fails
      // this cast, and the whole call throws before registerPreProperties is reached.
      val value = entry.value as String
      try {
        jsonObject.put(key, value)
      } catch (e: JSONException) {
        // A key that JSONObject rejects is only logged and left out. The remaining keys are still
        // registered.
        Log.d("registerPreProperties", e.toString())
      }
    }
    MobclickAgent.registerPreProperties(reactContext, jsonObject)
  }

  @ReactMethod
  fun setAutoPageEnabled(enabled: Boolean) {
    // true selects AUTO collection. false selects MANUAL, in which pages are reported through the
    // name-based onPageBegin and onPageEnd methods of this module.
    if (enabled) {
      MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    } else {
      MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }
  }

  @ReactMethod
  fun setFirstLaunchEvent(array: ReadableArray) {
    val list: MutableList<String> = ArrayList()
    val size = array.size()
    // Elements are converted in order, so the list keeps the JavaScript array's order. A null
    // element matches no branch and is dropped, which shifts later elements down.
    for (i in 0 until size) {
      if (ReadableType.Array == array.getType(i)) {
        list.add(array.getArray(i).toString())
      } else if (ReadableType.Boolean == array.getType(i)) {
        list.add(array.getBoolean(i).toString())
      } else if (ReadableType.Number == array.getType(i)) {
        // Numbers are read with getInt rather than getDouble, so they do not follow the
        // whole/fraction rule used by the event maps. The string holds only the integer form.
        list.add(array.getInt(i).toString())
      } else if (ReadableType.String == array.getType(i)) {
        list.add(array.getString(i)!!)
      } else if (ReadableType.Map == array.getType(i)) {
        list.add(array.getMap(i).toString())
      }
    }
    MobclickAgent.setFirstLaunchEvent(reactContext, list)
  }

  @ReactMethod
  fun setLatitude(latitude: Double, longitude: Double) {
    // Both coordinates go to setLocation together, even though the method name mentions only
    // latitude.
    MobclickAgent.setLocation(latitude, longitude)
  }

  @ReactMethod
  fun unregisterPreProperty(propertyName: String) {
    MobclickAgent.unregisterPreProperty(reactContext, propertyName)
  }

  @ReactMethod
  fun userProfile(key: String, type: Int) {
    // key and type go to userProfile unchanged. No check is made on type here.
    MobclickAgent.userProfile(key, type)
  }

  /** * 设置用户邮箱 */
  @ReactMethod
  fun userProfileEMail(email: String) {
    MobclickAgent.userProfileEMail(email)
  }

  /** * 设置用户手机 */
  @ReactMethod
  fun userProfileMobile(mobile: String) {
    MobclickAgent.userProfileMobile(mobile)
  }

  /** 以 JSONObject 字符串格式返回所有预置属性 */
  @ReactMethod
  fun getPreProperties(promise: Promise) {
    // The SDK's result is turned into its string form before crossing the bridge, so JavaScript
    // receives a string that must be parsed, not an object.
    val json = MobclickAgent.getPreProperties(reactContext).toString()
    // The promise is only ever resolved here. If getPreProperties throws, the exception escapes
    // instead of rejecting the promise.
    promise.resolve(json)
  }

  companion object {
    const val NAME = "IxneRel"
  }
}
