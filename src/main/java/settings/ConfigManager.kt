/*
 * Process-wide holder of the cloud config and the fallback limits, reached through getInstance,
 * which builds the one instance on first call under a lock.
 */
package settings

import com.pelvivia.uba.config.Config

/**
 * Uba cloud config: the answer of {host}/api/cloudConfig/uba once it has come, and the defaults
 * that EventHandler uses for every value the answer leaves at 0.
 */
class ConfigManager {
    /**
     * Null until an answer is stored; volatile so other threads see the new reference without
     * locking.
     */
    @Volatile
    var config: Config? = null

    @Volatile
    var updating = false

    val defaultMaxCacheCount = 100
    val defaultMaxUploadCount = 50
    /** Seconds: one year, as in Config. */
    val defaultExpire = 31536000L
    /** Seconds between upload ticks. */
    val defaultInterval = 30L

    companion object {
        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigManager() }

        @JvmStatic
        fun getInstance(): ConfigManager = shared
    }
}
