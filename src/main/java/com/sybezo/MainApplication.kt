/*
 * Sets up the process for a React Native app run through Expo wrappers, then warms data for the
 * first screen. attachBaseContext publishes the instance and attaches the dispatcher. onCreate
 * records start-up timing marks and initialises native libraries, permissions, channel,
 * host-switch and push SDKs. In the main process only, it also preloads a web page and starts two
 * HTTP prefetches through the shared fetchData routine, which guards each request with a DataState
 * busy flag and leaves the outcome in the public bannerState or playletState.
 */
package com.sybezo

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.reactnative.modules.update.UpdateContext

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.drarira.utils.IPushListener
import com.galdetix.epermission.EPermission
import com.oblador.performance.RNPerformance

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper

import java.io.IOException
import java.lang.ref.WeakReference

import dispatcher.Dispatcher
import zenlator.ZenlaTorSdk
import app.permission.PermissionUtil
import app.prefs.ActivityTracker
import app.cache.CacheManager
import app.prefs.ProcessChannel
import app.messagepush.PushManager
import reactpackages.AppReactPackage

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class MainApplication : Application(), ReactApplication {

    companion object {
        /**
         * Each state holds the latest outcome of one request and outlives every activity; it is
         * written from the OkHttp callback thread and read elsewhere, hence the volatile fields in
         * DataState.
         */
        val bannerState = DataState()
        val playletState = DataState()

        /**
         * While a request runs, result is an empty FetchResult with both fields null, so readers
         * can tell pending or not started apart from stored data or a stored error.
         */
        data class DataState(
            @JvmField @Volatile var result: FetchResult = FetchResult(),
            @Volatile private var isFetching: Boolean = false
        ) {
            fun isBusy(): Boolean = isFetching

            fun startFetching() {
                isFetching = true
            }

            fun finishFetching() {
                isFetching = false
            }
        }

        /**
         * Every outcome stored by the code here sets only one of data or error; both null means no
         * outcome yet.
         */
        data class FetchResult(
            val data: String? = null,
            val error: String? = null
        )

        /**
         * One client is shared by both prefetches so they reuse its connection pool and dispatcher
         * threads.
         */
        private val httpClient = OkHttpClient()

        private const val TAG = "MainApplication"

        /**
         * Sends one GET with a Ticket header and reports the outcome through onData or onError,
         * which the callers use to store it into the same state. The busy flag is cleared only
         * after the callback runs, so the result is in place before the state stops reporting
         * busy.
         */
        private fun fetchData(
            url: String,
            state: DataState,
            tag: String,
            onData: (String) -> Unit,
            onError: (String) -> Unit
        ) {
            // A missing cache instance and a missing key both fall back to the empty string, which
            // counts as no ticket.
            val ticket = CacheManager.getInstance()?.getString(TICKET_KEY, "") ?: ""
            if (TextUtils.isEmpty(ticket)) {
                Log.w(TAG, "[$tag] Ticket is empty, skipping fetch.")
                // An error already recorded is kept, and the busy flag is never set on this path,
                // so a later call tries again once a ticket is stored.
                if (state.result.error == null) {
                    state.result = FetchResult(error = "Ticket not found")
                }
                return
            }

            // The call is dropped, not queued, so repeated triggers during a request still yield
            // one network call per state.
            if (state.isBusy()) {
                Log.d(TAG, "[$tag] Already fetching data for $url.")
                return
            }

            state.startFetching()
            // Clears the previous data or error so an older response is not read as current while
            // this request is in flight.
            state.result = FetchResult()
            Log.d(TAG, "[$tag] Starting to fetch data from $url.")

            val headers = Headers.Builder()
                .add("Ticket", ticket)
                .build()

            val request = Request.Builder()
                .url(url)
                .headers(headers)
                .build()

            // enqueue returns at once; both callbacks run on an OkHttp worker thread, so onData
            // and onError also run off the main thread.
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "[$tag] Failed to fetch data from $url", e)
                    onError(e.message ?: "Unknown network error")
                    state.finishFetching()
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response on every branch; the body can be read only once, so
                    // each branch calls string() a single time inside this block.
                    val fetchResult = response.use { resp ->
                        if (!resp.isSuccessful) {
                            // On a non-2xx code the body goes only to the log, and the stored
                            // error carries just the code, e.g. a 503 becomes "Request failed with
                            // status code 503".
                            val body = resp.body?.string().orEmpty()
                            Log.e(TAG, "[$tag] Unexpected code ${resp.code} fetching data from $url. Body: $body")
                            FetchResult(error = "Request failed with status code ${resp.code}")
                        } else {
                            val bodyString = resp.body?.string()
                            if (bodyString != null) {
                                Log.d(TAG, "[$tag] Successfully fetched data from $url.")
                                FetchResult(data = bodyString)
                            } else {
                                Log.e(TAG, "[$tag] Response body is null for $url")
                                FetchResult(error = "Response body is null")
                            }
                        }
                    }

                    when {
                        // Error is checked first; the branches above set only one field, so each
                        // response fires a single callback.
                        fetchResult.error != null -> onError(fetchResult.error)
                        fetchResult.data != null -> onData(fetchResult.data)
                    }

                    state.finishFetching()
                }
            })
        }

        /**
         * Both callbacks replace the whole FetchResult in bannerState rather than merging into it.
         */
        private fun fetchBanner() {
            val url = "${getApiBaseUrl()}/merchant/index/index"
            fetchData(
                url = url,
                state = bannerState,
                tag = "Banner",
                onError = { errorMessage ->
                    bannerState.result = FetchResult(error = errorMessage)
                    Log.d(TAG, "Stored banner fetch error in memory.")
                },
                onData = { data ->
                    bannerState.result = FetchResult(data = data)
                    Log.d(TAG, "Stored banner fetch data in memory.")
                }
            )
        }

        private fun fetchInitialPlayletList() {
            // Always asks for the first page of twelve entries with the filter parameters fixed in
            // the query string.
            val url = "${getApiBaseUrl()}/merchant/playlet/list_v2?type=0&page=1&page_size=12&title=&category_name=%E5%85%A8%E9%83%A8%E5%89%A7%E5%9C%BA&pay_type=0&channels=&tag=&level_ids=&xg_state=0&submit_type=0&sub_type=0&radio_state=0"
            fetchData(
                url = url,
                state = playletState,
                tag = "Playlet List",
                onError = { errorMessage ->
                    playletState.result = FetchResult(error = errorMessage)
                    Log.d(TAG, "Stored playlet fetch error in memory.")
                },
                onData = { data ->
                    playletState.result = FetchResult(data = data)
                    Log.d(TAG, "Stored playlet fetch data in memory.")
                }
            )
        }


        /**
         * Reads the "wpzm" switch on every call, so a changed switch affects the next request. Any
         * value without the substring "st", "online" included, picks the production host;
         * otherwise the value goes into the host name, e.g. "test" gives a host starting
         * "api-media.test.".
         */
        private fun getApiBaseUrl(): String {
            val switch = ZenlaTorSdk.getSwitch("wpzm")
            return if (switch == "online" || !switch.contains("st")) {
                "https://api.media.example"
            } else {
                "https://api-media.${switch}.corp.example"
            }
        }

        //读取 ticket 所用的 key
        private const val TICKET_KEY = "ticket"

        /**
         * Triggers the initial network requests for playlet and banner data.
         */
        @JvmStatic
        fun triggerPrefetchRequests() {
            // JvmStatic exposes this as a static method for Java callers. The two requests start
            // without waiting for each other, and each is gated by its own DataState, so a busy or
            // failed playlet request does not block the banner.
            Log.d(TAG, "triggerPrefetchRequests called." + System.currentTimeMillis())
            fetchInitialPlayletList()
            fetchBanner()
        }

        /**
         * Assigned in attachBaseContext, before onCreate, so anything started from onCreate can
         * already read it.
         */
        var application: Application? = null
            private set
    }

    /**
     * The inner DefaultReactNativeHost supplies the settings below: Hermes on, the new
     * architecture off, developer support off.
     */
    override val reactNativeHost: ReactNativeHost =
      ReactNativeHostWrapper(
          this,
          object : DefaultReactNativeHost(this) {
        // Autolinked packages from PackageList, with the app's own AppReactPackage appended last.
        override fun getPackages(): List<ReactPackage> {
            val packages = PackageList(this).packages
            packages.add(AppReactPackage())
            return packages
        }

        override fun getJSMainModuleName(): String = ".expo/.virtual-metro-entry"
        override fun getUseDeveloperSupport(): Boolean = false
        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
            override fun getJSBundleFile(): String? {
                return UpdateContext.getBundleUrl(this@MainApplication)
            }
        }
      )

    /**
     * initStarted is set when the first fresh activity is created during launch, nativeInitDone
     * when the end mark is taken; both only ever go from false to true.
     */
    private var initStarted = false
    private var nativeInitDone = false
    /**
     * Held weakly, so this field alone does not keep the preloaded WebView alive.
     */
    private var preloadWebView: WeakReference<WebView>? = null
    /**
     * Stays true only until the runnable posted early in onCreate runs, limiting the cold-start
     * check to activities created before that message is handled.
     */
    private var firstLaunch = true

    /**
     * Only IMPORTANCE_FOREGROUND counts, so a process started in the background skips the timing
     * marks.
     */
    private fun isInForeground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * 注册生命周期回调
     */
    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // All three conditions must hold for a cold launch: no earlier start, firstLaunch
                // not yet cleared, and no saved state to restore. Once initStarted is true, every
                // later creation takes the warm-start branch and only logs.
                if (!initStarted && firstLaunch && savedInstanceState == null) {
                    initStarted = true // 标记第一次启动方法已执行
                    if (isInForeground()) {
                        Log.d(TAG, "[Performance] Native App Init开始")

                    }
                }
                else {
                    Log.d(TAG, "[Performance] Warm start detected")
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Other activities are ignored, so the end mark records when the main activity
                // first becomes visible.
                if(activity !is MainActivity) return
                Log.d(TAG, "onActivityStarted: ")
                // If the launch was treated as warm, initStarted stays false, the mark is never
                // taken and this callback stays registered.
                if (initStarted && isInForeground() && !nativeInitDone) {
                    RNPerformance.getInstance().mark("appCreationEnd")
                    Log.d(TAG, "[Performance] Native App Init完成")
                    // 标记已完成，并注销回调以避免后续页面重复触发
                    nativeInitDone = true
                    // this is the anonymous callback object, not the Application.
                    unregisterActivityLifecycleCallbacks(this)
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Built through Expo's wrapper from the same reactNativeHost, so both share its packages and
     * bundle settings.
     */
    override val reactHost: ReactHost
        get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        Dispatcher.attach(this)
        application = this
    }

    override fun onCreate() {
        Log.d(TAG, "onCreate: ${System.currentTimeMillis()}")
        // Taken before anything else so the span up to appCreationEnd covers all of onCreate.
        RNPerformance.getInstance().mark("appCreationStart")
        // 将 firstLaunch 设置为 false 的任务移动到下一个消息队列的循环中
        Handler(Looper.getMainLooper()).post {
            firstLaunch = false
        }

        // Registered before super.onCreate and before any activity exists, so the first activity's
        // creation is observed.
        registerLifecycleCallbacks()
        super.onCreate()

        // 注册 ReactMarker 监听，用于接收 RN 层的性能打点
        // No activity exists yet, so initStarted is still false here; only the foreground check applies.
        if (isInForeground()) {
            // Added once and never removed; the bundle start, bundle end and content-appeared
            // markers each become a matching RNPerformance mark, and all others are ignored.
            ReactMarker.addListener { markerName, _, _ ->
                when (markerName) {
                    ReactMarkerConstants.RUN_JS_BUNDLE_START -> {
                        Log.d(TAG, "[Performance] JS Bundle开始加载")
                        RNPerformance.getInstance().mark("runJsBundleStart")
                    }

                    ReactMarkerConstants.RUN_JS_BUNDLE_END -> {
                        Log.d(TAG, "[Performance] JS Bundle加载完成")
                        RNPerformance.getInstance().mark("runJsBundleEnd")
                    }

                    ReactMarkerConstants.CONTENT_APPEARED -> {
                        Log.d(TAG, "[Performance] React Native内容显示")
                        RNPerformance.getInstance().mark("contentAppeared")
                    }

                    else -> {

                    }
                }
            }
        }

        //So加载
        SoLoader.init(this, false)
        // Debug and statistic switches are set before EPermission.init.
        EPermission.setDebug(false)
        EPermission.setStatistic(false)
        PermissionUtil.setEnabled(false)
        EPermission.init(this)
        // Lets Expo modules run their application-create hooks after SoLoader is initialised.
        ApplicationLifecycleDispatcher.onApplicationCreate(this)

        ProcessChannel.setFallbackChannel("wplm")
        ProcessChannel.setChannel("gf_default")

        // ActivityTracker receives every activity lifecycle event, alongside the performance
        // callback.
        this.registerActivityLifecycleCallbacks(ActivityTracker)
        // init hosts sdk
        ZenlaTorSdk.init(this)

        //推送
        PushManager.registerMessageListener()
        // PushOpenListener turns an opened notification into a deep link into MainActivity.
        PushManager.setListener(PushOpenListener())

        // prefetch only in the main process
        if (ProcessChannel.isCurrentProcess(packageName)) {
            // The WebView preload needs a network with internet capability right now; the HTTP
            // prefetches start either way and report failures through onError.
            if (isNetworkAvailable()) {
                preloadWebView()
            }
            triggerPrefetchRequests()
        } else {
            Log.d(TAG, "Not main process, skipping prefetch requests.")
        }
    }

    /**
     * Opens MainActivity with a VIEW intent whose data is the "page" string from the payload JSON.
     * A payload that cannot be parsed, or has no "page", throws inside the try and is only
     * printed, so nothing opens.
     */
    class PushOpenListener : IPushListener {
        override fun onNotifyMessageOpened(context: Context?, payload: String?) {
            try {
                Log.d("Push", "onCreate: " + payload);
                val data = Intent(context, MainActivity::class.java);
                data.action = "android.intent.action.VIEW"
                val jsonObject = JSONObject(payload)
                val page = jsonObject.getString("page");
                data.data = Uri.parse(page)
                if (context !is Activity) {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // With a null context the intent is built but nothing starts.
                context?.startActivity(data)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun preloadWebView() {
        Log.d(TAG, "Initializing preload WebView in MainApplication at ${System.currentTimeMillis()}")

        // Created on the application context, so it is tied to no activity; the debugging switch
        // that follows is process-wide and also covers WebViews made later.
        val webView = WebView(applicationContext)
        // Disable WebView debugging
        WebView.setWebContentsDebuggingEnabled(false)
        preloadWebView = WeakReference(webView)
        // JavaScript and DOM storage let the page run its scripts and use web storage; wide
        // viewport with overview mode fits the content width to the view.
        webView.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
        }
        webView.webViewClient = PreloadWebViewClient()

        // Pick the preload page host from the "wpzm" host switch
        val hostDnsSwitch = ZenlaTorSdk.getSwitch("wpzm")
        // The same rule as getApiBaseUrl: "online", or any value not containing "st" (such as the
        // empty string), selects the production page. Only other values go into the host name.
        val defaultCachedUrl = if (hostDnsSwitch == "online" || !hostDnsSwitch.contains("st")) {
            "https://web.media.example/s/preload.html"
        } else {
            "https://media.${hostDnsSwitch}.corp.example/s/preload.html"
        }
        Log.d(TAG, "[Preload WebView] Loading URL: $defaultCachedUrl")
        webView.loadUrl(defaultCachedUrl)
    }

    /**
     * Requires an active network whose capabilities declare internet access; validation of that
     * access is not checked.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Adds only a load-finished log; request handling stays with the default WebViewClient.
     */
    class PreloadWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Log.d(TAG, "[Preload WebView] Page loaded: $url")
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // 交给默认实现处理，不拦截
            return super.shouldInterceptRequest(view, request)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards the change to Expo modules after the platform has handled it.
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }
}
