/*
 * Bridges a JavaScript module named "MessagePush" to the push SDK. configureMessagePush
 * initialises PushManager from the current activity's application. getRegistrationID reads from
 * JPushInterface. The remaining calls go through the pushService of the AppContextHolder
 * singleton, using the stored React context.
 */
package com.drarira

import cn.jpush.android.api.JPushInterface
import app.messagepush.PushManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import pushcore.AppContextHolder

class MessagePushModule(reactContext: ReactApplicationContext) :
    MessagePushSpec(reactContext) {

    private val mContext: ReactApplicationContext = reactContext

    override fun getName(): String {
        return NAME
    }

    /**
     * 极光SDK配置
     */
    @ReactMethod
    override fun configureMessagePush() {
        // With no foreground activity the call silently does nothing, and JavaScript gets no
        // error.
        if (currentActivity != null) {
            PushManager.init(currentActivity!!.application, false)
        }
    }

    /**
     * Runs synchronously on the JavaScript thread, so the caller receives the ID string directly
     * rather than through a promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    override fun getRegistrationID(): String {
        return JPushInterface.getRegistrationID(mContext)
    }

    @ReactMethod
    override fun stopPush() {
        AppContextHolder.getInstance().pushService.stopPush(mContext)
    }

    @ReactMethod
    override fun startPush() {
        AppContextHolder.getInstance().pushService.startPush(mContext)
    }

    @ReactMethod
    override fun setAlias(sequence: Double, alias: String?) {
        // JavaScript numbers arrive as Double, and toInt truncates them, so 3.9 becomes sequence
        // 3.
        AppContextHolder.getInstance().pushService.setAlias(mContext, sequence.toInt(), alias)
    }

    @ReactMethod
    override fun deleteAlias(sequence: Double, alias: String?) {
        // Unlike setAlias, pushService.deleteAlias takes the alias before the sequence.
        AppContextHolder.getInstance().pushService.deleteAlias(mContext, alias, sequence.toInt())
    }

    @ReactMethod
    override fun setBadgeNumber(num: Double) {
        AppContextHolder.getInstance().pushService.setBadgeNumber(mContext, num.toInt())
    }

    companion object {
        const val NAME = "MessagePush"
    }
}
