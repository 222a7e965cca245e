// Stand-in for ShareSDK (MobTech): the share/sign-in service is not rebuilt; a platform keeps what it is given and never answers by itself.
package cn.sharesdk.framework

import android.app.Activity

/**
 * One share platform. Whether its client app is installed is a fact of the device: false unless a
 * test or try sets it. The platform's answer (complete, error or cancel) comes only from whoever
 * plays the platform, through the listener that the caller set.
 */
class Platform(val name: String) {
    var listener: PlatformActionListener? = null
        private set
    var clientValid = false
    var lastShareParams: ShareParams? = null
        private set
    var authorizeCount = 0
        private set
    var removeAccountCount = 0
        private set

    fun setPlatformActionListener(listener: PlatformActionListener?) {
        this.listener = listener
    }

    fun isClientValid(callback: ShareSDKCallback<Boolean>) {
        callback.onCallback(clientValid)
    }

    fun share(params: ShareParams) {
        lastShareParams = params
    }

    fun authorize() {
        authorizeCount++
    }

    fun removeAccount(removeCookie: Boolean) {
        removeAccountCount++
    }

    class ShareParams {
        var text: String? = null
        var url: String? = null
        var title: String? = null
        var imageUrl: String? = null
        var imagePath: String? = null
        var shareType = 0
        var activity: Activity? = null
        var titleUrl: String? = null
        var siteUrl: String? = null
        var site: String? = null
        var wxMiniProgramType = 0
        var wxPath: String? = null
        var wxUserName: String? = null
    }

    companion object {
        const val SHARE_TEXT = 1
        const val SHARE_WEBPAGE = 4
    }
}
