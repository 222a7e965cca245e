/*
 * A Kotlin singleton whose JvmStatic preInit lets Java call UmPreInit.preInit directly. It passes
 * its arguments to UMConfigure.preInit unchanged.
 */
package preinit

import android.app.Application
import com.umeng.commonsdk.UMConfigure

/** Umeng's pre-initialisation, done before the user has agreed to the privacy policy. */
object UmPreInit {
    @JvmStatic
    fun preInit(application: Application, appkey: String, channel: String) {
        UMConfigure.preInit(application, appkey, channel)
    }
}
