// Stand-in for ShareSDK (MobTech): the listener through which a platform answers an action.
package cn.sharesdk.framework

interface PlatformActionListener {
    fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>)

    fun onError(platform: Platform, action: Int, throwable: Throwable)

    fun onCancel(platform: Platform, action: Int)
}
