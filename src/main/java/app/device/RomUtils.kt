/*
 * Identifies the vendor ROM the device runs and reads its version string. Each RomInfo subclass
 * decides for itself whether it matches the device, from system properties or Build.BRAND, and how
 * to read a version. RomUtils keeps one instance per known ROM in romList, filled once in the
 * object's initializer, plus a shared UnknownRom and a mutable currentRom slot. Versions are read
 * through reflection on android.os.SystemProperties, and read failures are logged and yield an
 * empty string rather than an exception.
 */
package app.device

import android.os.Build
import android.text.TextUtils

import java.util.LinkedList

import util.ExceptionUtils

/**
 * ROM名字
 */
object RomUtils {
    val romList: LinkedList<RomInfo> = LinkedList()
    val unknownRom: UnknownRom = UnknownRom()

    //the current rom
    var currentRom: RomInfo? = null

    /**
     * Registration order is YunOS first, then the brand entries. Because matching is by brand,
     * huawei and honor each need their own entry even though both map to EMUI under the same
     * property key.
     */
    init {
        romList.add(YunOsRom())
        romList.add(BrandRom("vivo", "Funtouch OS", "ro.vivo.os.build.display.id"))
        romList.add(
            BrandRom(
                "oppo",
                "Color OS",
                "ro.build.version.opporom"
            )
        )
        romList.add(BrandRom("huawei", "EMUI", "ro.build.version.emui"))
        romList.add(BrandRom("honor", "EMUI", "ro.build.version.emui"))
        romList.add(BrandRom("Xiaomi", "MIUI", "ro.build.version.incremental"))
        romList.add(BrandRom("Meizu", "Flyme OS", "ro.build.display.id"))
        romList.add(BrandRom("gionee", "Amigo", "ro.build.display.id"))
    }

    /**
     * rom信息实体类
     */
    abstract class RomInfo {
        /**
         * 判断rom 是否符合
         * @return 是否符合当前类信息
         */
        abstract val isMatch: Boolean

        /**
         * rom 名字
         * @return rom 名字
         */
        abstract val name: String

        /**
         * rom版名本
         */
        abstract val version: String
    }

    /**
     * YunOS系统
     */
    class YunOsRom : RomInfo() {
        /**
         * Matches when ro.yunos.version is non-empty or when the VM name, lowercased, contains
         * "lemur"; either signal alone is enough.
         */
        override val isMatch: Boolean
            get() {
                val yunOsVersion = SystemPropertyReader.getSystemProperty("ro.yunos.version", "")
                val vmName = SystemPropertyReader.getSystemProperty("java.vm.name", "")
                return !TextUtils.isEmpty(yunOsVersion)
                        || !TextUtils.isEmpty(vmName) && vmName.lowercase().contains("lemur")
            }
        override val name: String
            get() = "yunos"

        override val version: String
            get() {
                // The value comes from SystemProperties.get(key, "") by reflection and is returned
                // unchanged, or as "" if the lookup throws.
                val prop = "ro.yunos.version"
                var version = ""
                if (!TextUtils.isEmpty(prop)) {
                    try {
                        val method = Class.forName("android.os.SystemProperties")
                            .getMethod("get", String::class.java, String::class.java)
                        val ret = method.invoke(null, prop, "")
                        version = ret as String
                    } catch (e: Exception) {
                        UbaLogger.logError("", ExceptionUtils.toMessage(e))
                    }
                }
                return version
            }

    }

    /**
     * 品牌rom信息
     */
    class BrandRom(
        val brand: String,
        val romName: String,
        val propKey: String
    ) : RomInfo() {
        /**
         * The brand is compared case-insensitively with Build.BRAND, so "Xiaomi" also matches
         * "xiaomi"; an empty brand never matches.
         */
        override val isMatch: Boolean
            get() = !TextUtils.isEmpty(brand) && brand.equals(Build.BRAND, ignoreCase = true)
        override val name: String
            get() = romName

        override val version: String
            get() {
                val prop = propKey
                var properties = ""
                if (!TextUtils.isEmpty(prop)) {
                    try {
                        val method = Class.forName("android.os.SystemProperties")
                            .getMethod("get", String::class.java, String::class.java)
                        val ret = method.invoke(null, prop, "")
                        properties = ret as String
                    } catch (e: Exception) {
                        UbaLogger.logError("", ExceptionUtils.toMessage(e))
                    }
                }
                // Keeps everything from the first digit on and drops any prefix: a value like
                // "EmotionUI_9.1.0" becomes "9.1.0". A value with no digit at all becomes "", just
                // like an empty or unreadable property.
                if (!TextUtils.isEmpty(properties)) {
                    val len = properties.length
                    var firstPos = -1
                    for (i in 0 until len) {
                        if (Character.isDigit(properties[i])) {
                            firstPos = i
                            break
                        }
                    }
                    return if (firstPos != -1) properties.substring(firstPos, properties.length) else ""
                }
                return ""
            }
    }

    /**
     * 未知rom信息
     */
    class UnknownRom : RomInfo() {
        /**
         * Never matches, and it is kept outside romList, so a scan of romList cannot select it;
         * its name and version are the fixed string "unknow".
         */
        override val isMatch: Boolean
            get() = false
        override val name: String
            get() = "unknow"
        override val version: String
            get() = "unknow"
    }
}
