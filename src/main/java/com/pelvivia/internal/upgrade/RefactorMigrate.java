/*
 * Moves data kept by an older SharedPreferences file into the current stores, then removes that
 * file. migrateIfNeed runs the work only while the old file exists on disk. migrate first copies
 * each recognised key to its new owner and clears and deletes the old file, then reads a uuid line
 * from a hidden file on external storage. Since the old file is gone after a run, later calls
 * normally stop at the existence check.
 */
package com.pelvivia.internal.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvivia.internal.AppArriveReceiver;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbApkInfoUtils;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbFileUtils;
import com.pelvivia.util.WlbIoUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.WlbTextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 负责数据迁移
 *
 *
 */
public class RefactorMigrate {
    private static final String TAG = "RefactorMigrate";

    // old constant
    private static final String OLD_PREF_NAME = "tongji2345";
    private static final String KEY_OLD_MAIN_CHANNEL = "main_channel";

    /**
     * An exception in the preference step reaches the catch in migrateIfNeed, so the uuid step is
     * then skipped for that call.
     */
    private static void migrate(Context context) {
        // 1.tijji_sp
        migrateTongJiSp(context);
        // 2.uuid
        migrateUUid(context);
    }

    /**
     * Any exception from either step is caught and logged, so callers never see a failure; a null
     * context returns before the file check.
     */
    public static void migrateIfNeed(Context context) {
        try {
            // 1.旧 文件存在 迁移
            // 2.旧 文件不存在 无需迁移
            WlbLogger.t(TAG).v("migrateIfNeed");
            if (context == null || !needMigrate(context)) {
                WlbLogger.t(TAG).v("old file not exist, return");
                return;
            }
            WlbLogger.t(TAG).d("migerate start");
            migrate(context);
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "migerate error");
        }
    }

    /**
     * Looks at the file on disk instead of opening the preferences; a null path from WlbFileUtils
     * counts as nothing to migrate.
     */
    private static boolean needMigrate(Context context) {
        File sharedPrefFile = WlbFileUtils.getSharedPrefFile(context, OLD_PREF_NAME);
        return sharedPrefFile != null && sharedPrefFile.exists();
    }

    /**
     * Each old key is carried over only when it holds a usable value, so absent keys read as their
     * defaults (empty string, 0 or false) and are skipped.
     */
    private static void migrateTongJiSp(Context context) {
        WlbLogger.t(TAG).d("migrateTongJiSp start");
        SharedPreferences oldSp = context.getSharedPreferences(OLD_PREF_NAME, 0);
        String firstImsi = oldSp.getString("first_imsi", "");
        int oldActiveFlag = oldSp.getInt("PARAM_ACTIVATE", 0);
        // Activation is carried over only when a first IMSI is stored and the old flag is exactly
        // 1; the record is looked up or created under that IMSI and marked as sent.
        if (!TextUtils.isEmpty(firstImsi) && oldActiveFlag == 1) {
            ActiveStrategy.ActiveRecord record = ActiveStrategy.getOrCreateRecord(context, firstImsi);
            record.hasSendActive = true;
            WlbLogger.t(TAG).d("migerate activeFlag");
            ActiveStrategy.saveRecordLocal(context, record);
        }
        if (oldSp.getBoolean("sys_data_issended", false)) {
            WlbLogger.t(TAG).d("migerate arriveComplete");
            AppArriveReceiver.setAppArriveComplete(context);
        }
        String oldUid = oldSp.getString("uid", "");
        // The uid moves only when WlbTextUtils.getDiffCharNumber reports more than 2 for it.
        if (WlbTextUtils.getDiffCharNumber(oldUid) > 2) {
            WlbLogger.t(TAG).d("migerate uid: %s", oldUid);
            WlbIdentifier.saveUid(context, oldUid);
        }
        String oldImei = oldSp.getString("tj_imei", "");
        if (!TextUtils.isEmpty(oldImei)) {
            WlbLogger.t(TAG).d("migerate imei: %s", oldImei);
            WlbDeviceUtils.migrateImei(context, oldImei);
        }
        String oldMac = oldSp.getString("MAC", "");
        if (!TextUtils.isEmpty(oldMac)) {
            WlbLogger.t(TAG).d("migerate mac: %s", oldMac);
            WlbDeviceUtils.migrateMac(context, oldMac);
        }
        String oldBTAddress = oldSp.getString("bluetooth_address", "");
        if (!TextUtils.isEmpty(oldBTAddress)) {
            WlbLogger.t(TAG).d("migerate bluetooth_address: %s", oldBTAddress);
            WlbDeviceUtils.migrateBlueToothAddress(context, oldBTAddress);
        }
        String oldMainCh = oldSp.getString(KEY_OLD_MAIN_CHANNEL, "");
        if (!TextUtils.isEmpty(oldMainCh)) {
            WlbLogger.t(TAG).d("migerate main channel: %s", oldMainCh);
            WlbProjectInfoUtils.setFirstInstallChannel(context, oldMainCh);
        }
        // A count of 0 is both the default and a stored zero, so only positive day counts are
        // migrated.
        int oldLocalDayCount = oldSp.getInt("local_day_count", 0);
        if (oldLocalDayCount > 0) {
            WlbLogger.t(TAG).d("migerate local_day_count: %d", oldLocalDayCount);
            SdkUsages.migrateUsedDays(context, oldLocalDayCount);
        }
        // 将原 tongji 文件删除
        oldSp.edit().clear().commit();
        // The clear above empties the SharedPreferences instance the context holds in memory, so
        // later reads in this process see no old values. It is written before the file is
        // deleted, so no queued write brings the file back, and needMigrate returns false on later
        // launches.
        File file = WlbFileUtils.getSharedPrefFile(context, OLD_PREF_NAME);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs only for apps whose target SDK is 28 or lower: a target of 29 returns at once, 28 goes
     * on to look for the file in the external storage root.
     */
    private static void migrateUUid(Context context) {
        if (WlbApkInfoUtils.getTargetSdkVersion(context) > 28L) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/.system_uuid");
        if (!file.exists()) {
            return;
        }

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        String line = null;
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);
            String tmp = "";
            // 取第一条包含 uuid 的行
            while (tmp != null) {
                tmp = reader.readLine();
                // Takes the first line that contains "uuid:" and is longer than 6 characters, so a
                // line of just "uuid:" plus one character is passed over; reaching the end leaves
                // line null.
                if (tmp != null && tmp.contains("uuid:") && tmp.length() > 6) {
                    line = tmp;
                    break;
                }
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WlbIoUtils.closeSilently(fis, isr, reader);
        }

        if (!TextUtils.isEmpty(line) && line.length() > 6) {
            // Drops the first five characters and trims the rest, for example "uuid: 1a2b " gives
            // "1a2b".
            String uuid = line.substring(5, line.length()).trim();
            WlbLogger.t(TAG).d("migerate uuid: %s", uuid);
            WlbIdentifier.saveUUid(context, uuid, false);
        }
    }

}
