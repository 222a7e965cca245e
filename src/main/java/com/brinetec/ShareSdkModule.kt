/*
 * Exposes a React Native module named ShareSdk that passes JavaScript calls to MobSDK's ShareSDK
 * for WeChat, WeChat Moments, QQ, QZone and Douyin. registPlatforms stores each platform's app
 * credentials, and it needs to run before sharing. share and authorize pick a Platform by a
 * numeric type, attach a PlatformActionListener that holds the JavaScript Promise, and then act on
 * the platform. The mini program calls always go through WeChat with their own listener. The shown
 * code only resolves promises and never rejects them: the code field of the result map tells
 * success (200), cancel (-1), error or unknown platform (-2), or a missing client app (-3).
 */
package com.brinetec

import android.util.Log
import android.widget.Toast
import cn.sharesdk.douyin.Douyin
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.mob.MobSDK
import java.util.HashMap
import share.OneKeyShareUtils

class ShareSdkModule(reactContext: ReactApplicationContext) :
    ShareSdkSpec(reactContext) {
    /**
     * The Int constants are the platform numbers that JavaScript passes to share, authorize and
     * cancelAuthorize. The String constants are matched against the type field of a share map by
     * getShareType.
     */
    companion object {
        const val NAME = "ShareSdk"

        //微信
        private const val WechatPlatformType = 22

        //微信朋友圈
        private const val WechatMomentsPlatformType = 23

        //QQ
        private const val QQPlatformType = 24

        //QQ空间
        private const val QZonePlatformType = 6

        // 抖音
        private const val DouyinPlatformType = 59

        private const val textShareType = "1"
        private const val imageShareType = "2"
        private const val webPageShareType = "3"
        private const val appShareType = "4"
        private const val audioShareType = "5"
        private const val videoShareType = "6"
        private const val fileShareType = "7"
        private const val miniProgramShareType = "10"
    }

    /**
     * JavaScript finds this module under this name.
     */
    override fun getName(): String {
        return NAME
    }

    /**
     * The body is empty, so calling it has no effect; platform credentials are set only by
     * registPlatforms.
     */
    @ReactMethod
    override fun initSDK() {
    }

    /**
     * Always submits a granted result; JavaScript has no argument here that could report a
     * refusal.
     */
    @ReactMethod
    override fun uploadPrivacyPermissionStatus() {
        MobSDK.submitPolicyGrantResult(true)
    }

    @ReactMethod
    override fun registPlatforms(registerParams: ReadableMap) {
        Log.d("ShareSdk", registerParams.toString())
        val wxMap = registerParams.getMap("wx")
        if (wxMap != null) {
            val wxParams = HashMap<String, Any>()
            wxParams["AppId"] = wxMap.getString("appId") ?: ""
            wxParams["AppSecret"] = wxMap.getString("appSecret") ?: ""
            ShareSDK.setPlatformDevInfo(Wechat.NAME, wxParams)
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wxParams)
        }
        val qqMap = registerParams.getMap("qq")
        if (qqMap != null) {
            val qqParams = HashMap<String, Any>()
            qqParams["AppId"] = qqMap.getString("appId") ?: ""
            qqParams["AppSecret"] = qqMap.getString("appSecret") ?: ""
            ShareSDK.setPlatformDevInfo(QQ.NAME, qqParams)
            ShareSDK.setPlatformDevInfo(QZone.NAME, qqParams)
        }

        val dyMap = registerParams.getMap("dy")
        if (dyMap != null) {
            val dyParams = HashMap<String, Any>()
            // Douyin's identifier goes under AppKey, where the other platforms use AppId.
            dyParams["AppKey"] = dyMap.getString("appKey") ?: ""
            dyParams["AppSecret"] = dyMap.getString("appSecret") ?: ""
            ShareSDK.setPlatformDevInfo(Douyin.NAME, dyParams)
        }
    }

    @ReactMethod
    override fun share(type: Double, map: ReadableMap, promise: Promise) {
        Log.d("share", map.toString())
        // The JavaScript number arrives as a Double and toInt truncates it, so 24.0 and 24.9 both
        // select QQ.
        when (type.toInt()) {
            // 分享QQ 空间
            QZonePlatformType -> {
                val params = shareQZoneParams(map)
                val platform = ShareSDK.getPlatform(QZone.NAME)
                // The listener is attached before the client check and the share, so that the
                // callbacks for this share resolve this promise.
                setPromise(platform, promise)
                shareIfClientValid(platform, params, promise)
            }
            // 分享到抖音
            DouyinPlatformType -> {
                val params = shareDouyinParams(map)
                val platform = ShareSDK.getPlatform(Douyin.NAME)
                setPromise(platform, promise)
                shareIfClientValid(platform, params, promise)
            }
            // 分享微信
            WechatPlatformType -> {
                val params = shareWechatParams(map)
                val platform = ShareSDK.getPlatform(Wechat.NAME)
                setPromise(platform, promise)
                shareIfClientValid(platform, params, promise)
            }
            // 分享微信朋友圈
            WechatMomentsPlatformType -> {
                val params = shareWechatMomentParams(map)
                val platform = ShareSDK.getPlatform(WechatMoments.NAME)
                setPromise(platform, promise)
                shareIfClientValid(platform, params, promise)
            }
            // 分享QQ好友
            QQPlatformType -> {
                val params = shareQQParams(map)
                val platform = ShareSDK.getPlatform(QQ.NAME)
                setPromise(platform, promise)
                shareIfClientValid(platform, params, promise)
            }
            else -> {
                // An unlisted number such as 5 shows a toast and resolves with code -2 instead of
                // rejecting.
                Toast.makeText(
                    currentActivity,
                    "请选择正确的平台分享",
                    Toast.LENGTH_SHORT
                ).show()
                val result = Arguments.createMap()
                result.putInt("code", -2)
                result.putString("error", "请选择正确的平台分享")
                promise.resolve(result)
            }
        }
    }

    /**
     * Douyin (59) is not handled here and falls through to the toast branch, which resolves with
     * code -2.
     */
    @ReactMethod
    override fun authorize(type: Double, promise: Promise) {
        // Unlike share, this path has no client installation check; the listener is attached
        // before authorize() so that its callbacks resolve this promise.
        when (type.toInt()) {
            // 授权 QQ 空间
            QZonePlatformType -> ShareSDK.getPlatform(QZone.NAME).let { setPromise(it, promise); it.authorize() }
            // 授权微信
            WechatPlatformType -> ShareSDK.getPlatform(Wechat.NAME).let { setPromise(it, promise); it.authorize() }
            // 授权微信朋友圈
            WechatMomentsPlatformType -> ShareSDK.getPlatform(WechatMoments.NAME).let { setPromise(it, promise); it.authorize() }
            // 授权QQ
            QQPlatformType -> ShareSDK.getPlatform(QQ.NAME).let { setPromise(it, promise); it.authorize() }
            else -> {
                Toast.makeText(
                    currentActivity,
                    "请选择正确的平台",
                    Toast.LENGTH_SHORT
                ).show()
                val result = Arguments.createMap()
                result.putInt("code", -2)
                result.putString("error", "请选择正确的平台")
                promise.resolve(result)
            }
        }
    }

    @ReactMethod
    override fun cancelAuthorize(type: Double) {
        // Takes no promise, so the caller gets no result; Douyin and unknown types only show a
        // toast.
        when (type.toInt()) {
            // 取消授权 QQ 空间
            QZonePlatformType -> ShareSDK.getPlatform(QZone.NAME).removeAccount(true)
            // 取消授权微信
            WechatPlatformType -> ShareSDK.getPlatform(Wechat.NAME).removeAccount(true)
            // 取消授权微信朋友圈
            WechatMomentsPlatformType -> ShareSDK.getPlatform(WechatMoments.NAME).removeAccount(true)
            // 取消授权QQ
            QQPlatformType -> ShareSDK.getPlatform(QQ.NAME).removeAccount(true)
            else -> Toast.makeText(
                currentActivity,
                "请选择正确的平台",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @ReactMethod
    override fun launchMiniProgram(map: ReadableMap, promise: Promise) {
        // launchMiniprogram_type: 12 打开小程序
        shareOrOpenMiniProgram(map, 12, promise)
    }

    @ReactMethod
    override fun shareMiniProgram(map: ReadableMap, promise: Promise) {
        // launchMiniprogram_type: 11 分享小程序
        shareOrOpenMiniProgram(map, 11, promise)
    }

    @ReactMethod
    override fun configShare() {
        // Does nothing when no activity is attached to the bridge.
        currentActivity?.let { OneKeyShareUtils.setDialogShow(it) }
    }

    /**
     * Fills the same fields as shareWechatParams; the shareType comes from the map's type string
     * through getShareType.
     */
    private fun shareWechatMomentParams(map: ReadableMap): Platform.ShareParams {
        val params = Platform.ShareParams()
        params.text = map.getString("text")
        params.url = map.getString("url")
        params.title = map.getString("title")
        setImage(params, map)
        params.shareType = getShareType(map.getString("type"))
        return params
    }

    private fun shareWechatParams(map: ReadableMap): Platform.ShareParams {
        val params = Platform.ShareParams()
        params.text = map.getString("text")
        params.url = map.getString("url")
        params.title = map.getString("title")
        setImage(params, map)
        params.shareType = getShareType(map.getString("type"))
        return params
    }

    /**
     * Unlike the two WeChat builders, this one reads no type field and sets no shareType.
     */
    private fun shareQQParams(map: ReadableMap): Platform.ShareParams {
        val params = Platform.ShareParams()
        params.text = map.getString("text")
        params.url = map.getString("url")
        params.title = map.getString("title")
        setImage(params, map)
        return params
    }

    /**
     * Uses only title, imagePath and url, with a fixed shareType and the current activity.
     * imagePath is stored as imageUrl without setImage's http check, so a local path also goes to
     * imageUrl.
     */
    private fun shareDouyinParams(map: ReadableMap): Platform.ShareParams {
        val params = Platform.ShareParams()
        params.title = map.getString("title")
        // 用于分享的图片地址
        params.imageUrl = map.getString("imagePath")
        params.url = map.getString("url")
        // 抖音分享类型
        params.shareType = 25
        params.activity = currentActivity
        return params
    }

    /**
     * The map's url fills both titleUrl and siteUrl, and its title fills both site and title.
     */
    private fun shareQZoneParams(map: ReadableMap): Platform.ShareParams {
        val params = Platform.ShareParams()
        params.text = map.getString("text")
        params.titleUrl = map.getString("url")
        params.siteUrl = map.getString("url")
        params.site = map.getString("title")
        params.title = map.getString("title")
        setImage(params, map)
        return params
    }

    private fun shareIfClientValid(platform: Platform, params: Platform.ShareParams, promise: Promise) {
        // Sharing happens only inside this callback, and only when the client app is present.
        // Otherwise a toast is shown and the promise resolves with code -3, as for mini programs.
        platform.isClientValid(happen@{
            if (!it) {
                Toast.makeText(
                    currentActivity,
                    "请先安装对应平台APP",
                    Toast.LENGTH_SHORT
                ).show()
                val result = Arguments.createMap()
                result.putString("error", "error")
                result.putInt("code", -3)
                result.putString("msg", "请先安装对应平台APP")
                promise.resolve(result)
                return@happen
            }
            platform.share(params)
        })
    }

    /**
     * Wraps the promise so that each platform callback resolves it with a code map.
     */
    private fun setPromise(platform: Platform, promise: Promise) {
        platform.setPlatformActionListener(PromiseResultCallback(promise))
    }

    private fun setImage(params: Platform.ShareParams, map: ReadableMap) {
        val imagePath = map.getString("imagePath")
        if (imagePath != null && imagePath.startsWith("http")) {
            // 网络图片用 imageUrl，本地图片用 imagePath
            params.imageUrl = imagePath
        } else {
            params.imagePath = imagePath
        }
    }

    /**
     * Examples: "2" gives 2, "7" gives 8 and "4" gives 7, while null or an unlisted string such as
     * "9" falls back to SHARE_WEBPAGE.
     */
    private fun getShareType(shareType: String?): Int {
        // 传入类型：1文字，2图片，3网页，4应用，5音乐，6视频，7文件，10小程序；其余按网页分享
        return when (shareType) {
            textShareType -> Platform.SHARE_TEXT
            imageShareType -> 2
            webPageShareType -> Platform.SHARE_WEBPAGE
            audioShareType -> 5
            videoShareType -> 6
            fileShareType -> 8
            miniProgramShareType -> 11
            appShareType -> 7
            else -> Platform.SHARE_WEBPAGE
        }
    }

    /**
     * Both mini program methods end here, always on the WeChat platform. When WeChat is absent the
     * promise resolves with code -3, and no toast is shown, unlike in shareIfClientValid.
     */
    private fun shareOrOpenMiniProgram(
        map: ReadableMap,
        launchMiniprogram_type: Int,
        promise: Promise
    ) {
        Log.d("ShareSdk", "shareOrOpenMiniProgram: $map")
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        platform.isClientValid(happen@{
            if (!it) {
                val result = Arguments.createMap()
                result.putString("error", "error")
                result.putInt("code", -3)
                result.putString("msg", "请先安装微信App")
                promise.resolve(result)
                return@happen
            }
            val params = Platform.ShareParams()
            params.title = map.getString("title")
            params.text = map.getString("text")
            params.url = map.getString("url")
            setImage(params, map)
            // When miniProgramType is absent, 0 is used.
            params.wxMiniProgramType = if (map.hasKey("miniProgramType")) {
                map.getInt("miniProgramType")
            } else {
                0
            }
            params.wxPath = map.getString("path")
            params.wxUserName = map.getString("userName")
            params.shareType = launchMiniprogram_type
            // The listener is set only after the client check passes and just before share, and it
            // receives the 11 or 12 that selects its success message.
            platform.setPlatformActionListener(ShareOpenPromiseCallback(launchMiniprogram_type, promise))
            platform.share(params)
        })
    }

    /**
     * Resolves with code 200 on completion, -2 with the throwable's text on error, and -1 on
     * cancel; the data map from onComplete is not passed on to JavaScript.
     */
    private class PromiseResultCallback(private val promise: Promise) : PlatformActionListener {
        override fun onComplete(
            platform: Platform,
            action: Int,
            data: java.util.HashMap<String, Any>
        ) {
            val result = Arguments.createMap()
            result.putInt("code", 200)
            promise.resolve(result)
        }

        override fun onError(platform: Platform, action: Int, throwable: Throwable) {
            val result = Arguments.createMap()
            result.putInt("code", -2)
            result.putString("error", throwable.toString())
            promise.resolve(result)
        }

        override fun onCancel(platform: Platform, action: Int) {
            val result = Arguments.createMap()
            result.putInt("code", -1)
            promise.resolve(result)
        }
    }

    /**
     * Like PromiseResultCallback, but every result carries a msg, and failures also set error to
     * "error". A shareType of 12 gives the open message, and any other value gives the share
     * message.
     */
    private class ShareOpenPromiseCallback(
        private val shareType: Int,
        private val promise: Promise
    ) :
        PlatformActionListener {
        override fun onComplete(
            platform: Platform,
            action: Int,
            data: java.util.HashMap<String, Any>
        ) {
            val result = Arguments.createMap()
            result.putInt("code", 200)
            if (shareType == 12) {
                result.putString("msg", "打开小程序成功")
            } else {
                result.putString("msg", "分享小程序成功")
            }
            promise.resolve(result)
        }

        override fun onError(platform: Platform, action: Int, throwable: Throwable) {
            val result = Arguments.createMap()
            result.putString("error", "error")
            result.putInt("code", -2)
            // A throwable without a message falls back to a generic failure text.
            result.putString("msg", throwable.message ?: "操作失败")
            promise.resolve(result)
        }

        override fun onCancel(platform: Platform, action: Int) {
            val result = Arguments.createMap()
            result.putString("error", "error")
            result.putInt("code", -1)
            result.putString("msg", "操作已取消")
            promise.resolve(result)
        }
    }
}
