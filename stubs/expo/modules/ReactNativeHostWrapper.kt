// Stand-in for Expo's host wrapper (expo-modules-core): hands the wrapped host's settings through.
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

class ReactNativeHostWrapper(
    application: Application,
    private val host: ReactNativeHost
) : ReactNativeHost(application) {
    override fun getPackages(): List<ReactPackage> = host.packages

    override fun getJSMainModuleName(): String = host.jsMainModuleName

    /**
     * Expo's wrapper asks its host handlers before the wrapped host, but this stub asks only the
     * host.
     */
    override fun getUseDeveloperSupport(): Boolean = host.useDeveloperSupport

    override fun getJSBundleFile(): String? = host.jsBundleFile

    companion object {
        /** The new-architecture host; the app runs the old architecture, so it stays empty. */
        @JvmStatic
        fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
            object : ReactHost {}
    }
}
