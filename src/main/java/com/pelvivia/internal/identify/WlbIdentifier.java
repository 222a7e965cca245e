/*
 * Keeps three device identifiers: QUID, UID and UUID. Each is looked up from a static field, then
 * SdkUsages' global preferences, then a system property, and a hit in a later layer is copied into
 * the earlier ones. QUID and UID count as valid only when WlbTextUtils.getDiffCharNumber is at
 * least 3, while UUID only needs to be non-empty. UID and UUID reads return the default until
 * PrivacyUtils reports the user's grant, and QUID reads do not check it. When values are missing,
 * setUpQUidIfNotReady and setup build them from OAID, IMEI, MAC, Android ID or random digits, and
 * the save methods write them to all three layers.
 */
package com.pelvivia.internal.identify;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.util.PrivacyUtils;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbOAIDUtils;
import com.pelvivia.util.WlbPermissionUtils;
import com.pelvivia.util.WlbSystemProp;
import com.pelvivia.util.WlbTextUtils;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.encrypt.WlbAESUtil;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.Random;

/**
 * 用于各种应用标识的存取<br>
 * UID , UUID , QUID = 唯一标识码
 */
public class WlbIdentifier {

    private static final String TAG = WlbIdentifier.class.getSimpleName();

    private static final String KEY_QUID = "global_quid";

    private static final String KEY_UID = "global_uid";

    private static final String KEY_UUID = "global_uuid";

    //特殊处理的androidId标识
    private static final String DUPLICATE_ANDROID_ID = "9774d56d682e549c";

    /**
     * Memory cache filled by save methods and by the first valid read from preferences or the
     * system property.
     */
    private static String sQUID;

    private static String sUID;
    private static String sUUID;

    /**
     * 存储QUid，同时更新内存缓存、sp和系统属性
     *
     * @param qUid QUID
     */
    public static void saveQUid(Context context, String qUid) {
        // This threshold matches the getters, where "> 2" is the same test as ">= 3". A value the
        // getters would reject is never stored.
        if (context == null || WlbTextUtils.getDiffCharNumber(qUid) < 3) {
            return;
        }

        //更新内部缓存
        sQUID = qUid;

        // Memory and preferences are overwritten here, while the system property goes through
        // putStringNoOverlay.
        SdkUsages.getGlobalPref(context).putString(KEY_QUID, qUid);
        WlbSystemProp.putStringNoOverlay(context, "prop_quid", qUid);
    }


    /**
     * 存储上报UID
     */
    public static void saveUid(Context context, String uid) {
        if (context == null || WlbTextUtils.getDiffCharNumber(uid) < 3) {
            return;
        }

        //更新内部缓存
        sUID = uid;

        SdkUsages.getGlobalPref(context).putString(KEY_UID, uid);
        WlbSystemProp.putStringNoOverlay(context, "prop_uid", uid);
    }

    /**
     * 存储QUid
     * 如果sp内已经存在，可以选择force进行覆盖
     */
    public static void saveQUid(Context context, String qUid, boolean force) {
        if (context == null || WlbTextUtils.getDiffCharNumber(qUid) < 3) {
            return;
        }

        // getQUID searches memory, preferences and the system property, so a valid QUID in any of
        // them blocks a non-forced save.
        if (!force) {
            //不强制存储则先检测是否有效
            if (!TextUtils.isEmpty(getQUID(context, ""))) {
                return;
            }
        }

        saveQUid(context, qUid);
    }

    /**
     * 存储Uid, 如果sp里已经存在，可以选择force进行覆盖
     */
    public static void saveUid(Context context, String uid, boolean force) {
        if (context == null || WlbTextUtils.getDiffCharNumber(uid) < 3) {
            return;
        }

        // getUID returns "" when the privacy grant is missing, so in that case a non-forced save
        // goes ahead.
        if (!force) {
            //不强制存储则先检测是否有效
            if (!TextUtils.isEmpty(getUID(context, ""))) {
                return;
            }
        }

        saveUid(context, uid);
    }

    /**
     * 创建qUid，依次尝试 OAID(Android 10及以上) > imei > mac > androidId > 随机数
     */
    private static String createQUID(Context context) {
        if (context == null) {
            return "";
        }

        // OAID is tried only on API 29 and above. Below that the order starts at IMEI.
        if (WlbUtilities.ATLEAST_API_29) {
            //Android 10 创建Quid方式
            String oaid = WlbOAIDUtils.getOaid();
            if (WlbTextUtils.getDiffCharNumber(oaid) > 2) {
                WlbLogger.t(TAG).d("创建quid使用OAID: %s", oaid);
                return oaid;
            }
        }

        String imei = WlbDeviceUtils.getIMEIUseCache(context, "");
        if (WlbTextUtils.getDiffCharNumber(imei) > 2) {
            WlbLogger.t(TAG).d("创建qUid使用imei: %s", imei);
            return imei;
        }

        String newMac = WlbDeviceUtils.getMACUseCache(context, "");
        if (WlbTextUtils.getDiffCharNumber(newMac) > 2) {
            WlbLogger.t(TAG).d("创建qUid使用mac: %s", newMac);
            return newMac;
        }

        String androidId = WlbDeviceUtils.getAndroidIDUseCache(context, "");
        // The constant Android ID value is rejected even when it passes the character check, so
        // the code moves on to random digits.
        if (WlbTextUtils.getDiffCharNumber(androidId) > 2 && !DUPLICATE_ANDROID_ID.equals(androidId)) {
            WlbLogger.t(TAG).d("创建qUid使用androidId: %s", androidId);
            return androidId;
        }

        // Last resort: "#" followed by 14 random digits, 15 characters in all.
        String uid = "#" + getRandomNumStr(14);
        WlbLogger.t(TAG).d("创建qUid使用随机数： %s", uid);
        return uid;

    }

    /**
     * 创建UID，Android 10及以上交给 {@link #createUIDAfterQ(Context)}
     * @return uid
     */
    private static String createUID(Context context) {
        if (context == null) {
            return "";
        }

        String uid;
        String source;

        // On API 29 and above, Android ID is tried before IMEI, and createUIDAfterQ reports its
        // own source event. Below API 29 a single event is reported after the choice.
        if (WlbUtilities.ATLEAST_API_29) {
            uid = createUIDAfterQ(context);
        } else {
            String imei = WlbDeviceUtils.getIMEIUseCache(context, "");
            if (WlbTextUtils.getDiffCharNumber(imei) > 2) {
                WlbLogger.t(TAG).d("创建uid使用imei: %s", imei);
                uid = imei;
                source = "uid_by_imei";
            } else {
                String newMac = WlbDeviceUtils.getMACUseCache(context, "");
                if (WlbTextUtils.getDiffCharNumber(newMac) > 2) {
                    WlbLogger.t(TAG).d("创建uid使用mac: %s", newMac);
                    uid = newMac;
                    source = "uid_by_mac";
                } else {
                    String androidId = WlbDeviceUtils.getAndroidIDUseCache(context, "");
                    if (WlbTextUtils.getDiffCharNumber(androidId) > 2 && !DUPLICATE_ANDROID_ID.equals(androidId)) {
                        WlbLogger.t(TAG).d("创建uid使用androidId: %s", androidId);
                        uid = androidId;
                        source = "uid_by_androidId";
                    } else {
                        uid = "#" + getRandomNumStr(14);
                        WlbLogger.t(TAG).d("创建uid使用随机数： %s", uid);
                        source = "uid_by_random";
                    }
                }
            }
            // Each of the four branches above assigns source before this report.
            SelfReporter.reportEvent(context, source);
        }

        return uid;
    }

    /**
     * 创建UID 兼容Android Q，依次尝试 OAID > androidId > imei > mac > 随机数
     */
    private static String createUIDAfterQ(Context context) {
        String source;
        String oaid = WlbOAIDUtils.getOaid();
        if (WlbTextUtils.getDiffCharNumber(oaid) > 2) {
            source = "uid_by_OAID";
            WlbLogger.t(TAG).d("创建uid使用OAID: %s", oaid);
            SelfReporter.reportEvent(context, source);

            return oaid;
        }

        String androidId = WlbDeviceUtils.getAndroidIDUseCache(context, "");
        if (WlbTextUtils.getDiffCharNumber(androidId) > 2 && !DUPLICATE_ANDROID_ID.equals(androidId)) {
            source = "uid_by_androidId";
            WlbLogger.t(TAG).d("创建uid使用androidId: %s", androidId);
            SelfReporter.reportEvent(context, source);

            return androidId;
        }
        String newImei = WlbDeviceUtils.getIMEIUseCache(context, "");
        if (WlbTextUtils.getDiffCharNumber(newImei) > 2) {
            source = "uid_by_imei";
            WlbLogger.t(TAG).d("创建uid使用imei: %s", newImei);
            SelfReporter.reportEvent(context, source);

            return newImei;
        }
        String newMac = WlbDeviceUtils.getMACUseCache(context, "");
        if (WlbTextUtils.getDiffCharNumber(newMac) > 2) {
            source = "uid_by_mac";
            WlbLogger.t(TAG).d("创建uid使用mac: %s", newMac);
            SelfReporter.reportEvent(context, source);

            return newMac;
        }
        // This random fallback is reported as "uid_by_random", just like the pre-API-29 path.
        String random = "#" + getRandomNumStr(14);
        source = "uid_by_random";
        WlbLogger.t(TAG).d("创建uid使用随机数： %s", random);
        SelfReporter.reportEvent(context, source);

        return random;
    }

    /**
     * 创建UUID
     *
     * @param context context
     */
    private static String createUUID(Context context) {
        if (context == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        //UUID = AES(imei + androidId + mac)
        result.append(WlbInfoUtils.getIMEI(context, ""));
        result.append(WlbInfoUtils.getAndroidID(context, ""));
        result.append(WlbInfoUtils.getMAC(context, ""));

        // The three readings are joined without separators before encoding, so a change in any of
        // them gives a different UUID.
        return WlbAESUtil.encodeStr("PLACEHOLDER_KEY1", result.toString());
    }

    /**
     * 获取QUid，不存在时创建
     *
     * @return qUid
     */
    public static String getOrCreateQUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        //获取已经存在的QUid
        String saveQUid = getQUID(context, null);
        // A stored QUID is returned without any privacy check, unlike getOrCreateUID.
        if (WlbTextUtils.getDiffCharNumber(saveQUid) > 2) {
            return saveQUid;
        }

        //配置QUid
        setUpQUidIfNotReady(context);

        // setUpQUidIfNotReady force-saves a new QUID into memory, so this re-read finds it. defVal
        // comes back only if creation threw or produced a value below the threshold.
        String newQUid = getQUID(context, null);
        return WlbTextUtils.getDiffCharNumber(newQUid) >= 3 ? newQUid : defVal;
    }

    /**
     * 获取或者创建唯一标示码UID
     * 未获得隐私授权或无法获取时返回defVal
     *
     * @return uid
     */
    public static String getOrCreateUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        // Checked before the cache, so even a cached UID is withheld without the grant.
        if (!PrivacyUtils.getUserPrivacyGrant()) {
            return defVal;
        }

        String saveUid = getUID(context, null);
        if (WlbTextUtils.getDiffCharNumber(saveUid) > 2) {
            return saveUid;
        }

        // Creation through setup is attempted only when READ_PHONE_STATE is granted. Otherwise a
        // missing UID yields defVal.
        if (PrivacyUtils.getUserPrivacyGrant() && WlbPermissionUtils.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            setup(context);
            saveUid = getUID(context, null);
        }

        return WlbTextUtils.getDiffCharNumber(saveUid) >= 3 ? saveUid : defVal;
    }

    /**
     * 获取全局Quid, 获取时重点看返回的字符串, 如果字符串&字符数量(WlbTextUtils > getDiffCharNumber)
     * 都满足一定的要求,代表是一个有效的QUid
     *
     * @return QUid
     */
    public static String getQUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        /* 1. 内存或sp中是否已保存QUid */
        String saveGaid = getSelfQUID(context, defVal);
        // getSelfQUID has already checked memory and then preferences.
        if (WlbTextUtils.getDiffCharNumber(saveGaid) > 2) {
            sQUID = saveGaid;
            return saveGaid;
        }

        /* 2. 系统属性中是否已保存QUid */
        IPrefAccessor pa = SdkUsages.getGlobalPref(context);
        // A QUID found only in the system property is copied into preferences and memory, so later
        // reads stop at the first layer.
        String gaid = WlbSystemProp.getString(context, "prop_quid", "");
        if (WlbTextUtils.getDiffCharNumber(gaid) > 2) {
            //更新本地存储
            pa.putString(KEY_QUID, gaid);
            //更新内部缓存
            sQUID = gaid;
            return gaid;
        }

        return defVal;
    }

    private static String getRandomNumStr(int numLength) {
        if (numLength <= 0) {
            return "";
        }

        // Each of the numLength positions is an independent digit from 0 to 9, so length 14 gives
        // 14 digits.
        Random random = new Random();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < numLength; i++) {
            result.append(random.nextInt(10));
        }

        return result.toString();
    }

    private static String getSelfQUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        // 1. 内存缓存
        if (WlbTextUtils.getDiffCharNumber(sQUID) > 2) {
            return sQUID;
        }

        IPrefAccessor pa = SdkUsages.getGlobalPref(context);
        // 2. sp缓存
        String internalQuid = pa.getString(KEY_QUID, null);
        if (WlbTextUtils.getDiffCharNumber(internalQuid) > 2) {
            sQUID = internalQuid;
            return internalQuid;
        }
        return defVal;
    }


    private static String getSelfUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }
        //内存缓存
        if (WlbTextUtils.getDiffCharNumber(sUID) > 2) {
            return sUID;
        }
        //sp缓存
        String result = SdkUsages.getGlobalPref(context).getString(KEY_UID, null);
        if (WlbTextUtils.getDiffCharNumber(result) > 2) {
            sUID = result;
            return result;
        }
        return defVal;
    }

    /**
     * 获取全局<strong>唯一统一模式</strong>的UID
     *
     * @return UID，不可用时返回defVal
     */
    public static String getUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        if (!PrivacyUtils.getUserPrivacyGrant()) {
            //未获得隐私授权，则不能获得
            return defVal;
        }

        String saveUid = getSelfUID(context, defVal);

        if (WlbTextUtils.getDiffCharNumber(saveUid) > 2) {
            //内存或sp缓存方式
            sUID = saveUid;
            return saveUid;
        }

        IPrefAccessor pa = SdkUsages.getGlobalPref(context);

        // Third layer for UID, reached only when neither memory nor preferences hold a valid
        // value.
        String gid = WlbSystemProp.getString(context, "prop_uid", "");
        if (WlbTextUtils.getDiffCharNumber(gid) > 2) {
            //更新本地存储
            pa.putString(KEY_UID, gid);
            // After this copy, later reads hit memory or preferences, so this event fires only
            // when preferences lacked the UID.
            SelfReporter.reportEvent(context, "uid_by_sdcard");
            //更新内存缓存
            sUID = gid;
            return gid;
        }

        return defVal;
    }

    /**
     * 获取全局<strong>唯一统一模式</strong>的UUID, 依次从内存、sp和系统属性中查询
     *
     * @return UUID，不可用时返回defVal
     */
    public static String getUUID(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        if (!PrivacyUtils.getUserPrivacyGrant()) {
            //未获得隐私授权，则不能获得
            return defVal;
        }

        // UUID checks use emptiness rather than the distinct-character threshold that QUID and UID
        // use.
        if (!TextUtils.isEmpty(sUUID)) {
            //内存缓存方式
            return sUUID;
        }

        IPrefAccessor pa = SdkUsages.getGlobalPref(context);
        String saveUuid = pa.getString(KEY_UUID, null);
        if (!TextUtils.isEmpty(saveUuid)) {
            //更新内存缓存
            sUUID = saveUuid;
            return saveUuid;
        }

        //系统属性中查询
        String gid = WlbSystemProp.getString(context, "prop_uuid", "");
        if (!TextUtils.isEmpty(gid)) {
            //更新本地存储
            pa.putString(KEY_UUID, gid);
            //更新内存缓存
            sUUID = gid;
            return gid;
        }

        return defVal;
    }

    /**
     * @return UID和UUID均已有效则SDK可用(正常运行)
     */
    public static boolean isReady(Context context) {
        if (context == null) {
            return false;
        }

        // Both reads use "" as default, so the result is false when either value is missing or the
        // privacy grant is absent.
        String uid = getUID(context, "");
        String uuid = getUUID(context, "");
        return !WlbTextUtils.isAnyEmpty(uid, uuid);

    }

    /**
     * 存储uuId
     *
     * @param force 是否强制更新
     */
    public static void saveUUid(Context context, String uuId, boolean force) {
        if (context == null || TextUtils.isEmpty(uuId)) {
            return;
        }

        // getUUID returns "" without the privacy grant, so a non-forced save is not blocked in
        // that case.
        if (!force) {
            //检测是否已经有值
            if (!TextUtils.isEmpty(getUUID(context, ""))) {
                return;
            }
        }

        //更新内部缓存
        sUUID = uuId;

        SdkUsages.getGlobalPref(context).putString(KEY_UUID, uuId);
        WlbSystemProp.putStringNoOverlay(context, "prop_uuid", uuId);
    }

    /**
     * QUid不存在时创建并保存
     */
    public static void setUpQUidIfNotReady(Context context) {
        if (context == null) {
            return;
        }
        String uidVal = getQUID(context, "");
        // getQUID returns a non-empty result only for a valid QUID, so non-empty here means QUID
        // is ready.
        if (!WlbTextUtils.isAnyEmpty(uidVal)) {
            //QUid已经配置完毕
            return;
        }

        //核心操作
        WlbLogger.t(TAG).d("setUpQUid identifier");
        try {
            uidVal = getQUID(context, "");

            //在QUid不可用时会使用随机值进行填充
            if (WlbTextUtils.getDiffCharNumber(uidVal) < 3) {
                //QUid 无值则需要创建
                String newUid = createQUID(context);
                // force is true because the absence of a QUID was just checked.
                saveQUid(context, newUid, true);
            }
        } catch (Throwable throwable) {
            WlbLogger.t(TAG).e(throwable, "setUpQUid error");
        }
    }

    /**
     * UID和UUID不存在时创建并保存
     */
    public static void setup(Context context) {
        WlbLogger.t(TAG).d("setup identifier");
        // Without the privacy grant getUID and getUUID return "", so nothing is created or saved
        // then: a stored UID or UUID would be overwritten.
        if (context == null || !PrivacyUtils.getUserPrivacyGrant()) {
            return;
        }

        try {
            // getUID consults memory, preferences and the system property before any new UID is
            // created.
            String uidVal = getUID(context, "");

            //在UID不可用时会使用随机值进行填充
            if (WlbTextUtils.getDiffCharNumber(uidVal) < 3) {
                //uid 无值则需要创建
                String newUid = createUID(context);
                // If createUID yields a value below the threshold, saveUid drops it and the UID
                // stays missing.
                saveUid(context, newUid, true);
            }

            //uuid 无值则根据设备信息创建
            uidVal = getUUID(context, "");
            if (TextUtils.isEmpty(uidVal)) {
                // The UUID is created independently of whether a UID was saved above.
                String uuid = createUUID(context);
                saveUUid(context, uuid, true);
            }
        } catch (Throwable throwable) {
            // Any Throwable from creation or saving is logged here, so setup returns normally.
            WlbLogger.t(TAG).e(throwable, "setup error");
        }

    }

}
