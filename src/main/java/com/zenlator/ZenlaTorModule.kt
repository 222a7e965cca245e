/*
 * Exposes a JavaScript module named "ZenlaTor" whose methods forward to ZenlaTorSdk or
 * EnvSwitcher. configZenlaTor passes the stored context to the SDK, and no other method uses that
 * context. getEnv is the only method that returns data, which it does by resolving a promise.
 */
package com.zenlator

import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.galdetix.env.EnvSwitcher
import zenlator.ZenlaTorSdk

/**
 * Bridges the JS "ZenlaTor" module to the env switcher. Each method passes its arguments through
 * unchanged, nulls included.
 */
class ZenlaTorModule(context: ReactApplicationContext) : ZenlaTorSpec(context) {

    private var mContext: Context = context

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    override fun configZenlaTor() = ZenlaTorSdk.configure(mContext)

    @ReactMethod
    override fun pushZenlaTor() = EnvSwitcher.openEnvSettings()

    @ReactMethod
    override fun startRegister(envName: String?, url: String?) = EnvSwitcher.register(envName, url)

    @ReactMethod
    override fun setDefaultEnv(env: String?) = EnvSwitcher.setDefaultEnv(env)

    /**
     * The promise is resolved with whatever getProjectEnv returns, including null.
     */
    @ReactMethod
    override fun getEnv(hostName: String?, promise: Promise) = promise.resolve(EnvSwitcher.getProjectEnv(hostName))

    companion object {
        const val NAME = "ZenlaTor"
    }
}
