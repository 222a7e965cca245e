/*
 * Process-wide holder of shared device-identifier state: a context, a runtime provider, an
 * initialised flag and a cached ID. The single instance is created lazily, under synchronisation,
 * on the first getInstance call.
 */
package com.galdetix.business.library.oneid

import android.content.Context

/**
 * 获取设备基本信息的工具
 *
 */
class OneIdHelper private constructor() {

    companion object {

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OneIdHelper()
        }

        fun getInstance(): OneIdHelper = instanceLazy.value

    }

    internal var context: Context? = null

    var isInitialized = false


    internal var runtime: IOneIdRuntime? = null

    var cachedId: String? = null

}
