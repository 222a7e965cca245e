// Stand-in for ShareSDK (MobTech): the callback of an asynchronous ShareSDK question.
package cn.sharesdk.framework

fun interface ShareSDKCallback<T> {
    fun onCallback(result: T)
}
