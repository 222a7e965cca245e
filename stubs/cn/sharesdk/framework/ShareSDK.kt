// Stand-in for ShareSDK (MobTech): the share/sign-in service is not rebuilt; it keeps each platform's dev info and one Platform per name.
package cn.sharesdk.framework

object ShareSDK {
    private val devInfo = HashMap<String, HashMap<String, Any>>()
    private val platforms = HashMap<String, Platform>()

    @JvmStatic
    @Synchronized
    fun setPlatformDevInfo(name: String, info: HashMap<String, Any>) {
        devInfo[name] = HashMap(info)
    }

    @JvmStatic
    @Synchronized
    fun getPlatformDevInfo(name: String): HashMap<String, Any>? = devInfo[name]?.let { HashMap(it) }

    @JvmStatic
    @Synchronized
    fun getPlatform(name: String): Platform = platforms.getOrPut(name) { Platform(name) }
}
