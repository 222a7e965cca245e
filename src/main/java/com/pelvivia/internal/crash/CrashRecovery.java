/*
 * Decides, for a global exception, whether to open WlbRecoveryActivity. An error is counted only
 * when ForegroundRecorder.getStayMillisOfLaunch() is at most 10 seconds. The stack trace of each
 * counted error is reduced to an MD5 hash and compared with the last stored hash. The last hash
 * and its repeat count live in a static ErrorRecord and are written as JSON to the
 * wlb_crash_recovery preferences, so a later process can read them back. When the same hash has
 * been seen three times in a row, the recovery page is started in a new task.
 */
package com.pelvivia.internal.crash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

import java.util.concurrent.TimeUnit;

/**
 * 程序异常保护方案：短期内连续发生相同错误时展示闪退反馈页。
 */
public class CrashRecovery {

    private static final String TAG = CrashRecovery.class.getSimpleName();

    //定义短期内错误多少次时展示闪退反馈页
    private static final int ERROR_THROTTLE_COUNT = 3;

    //程序启动后多少秒内发生时，才展示闪退反馈页
    private static final int ERROR_THROTTLE_SECONDS = 10;

    private static final String KEY_CRASH_ERROR_RECORD = "crash_error_record";

    /**
     * In-memory copy of the record, loaded from preferences at most once per process; later errors
     * change this same object and save it again.
     */
    private static ErrorRecord sErrorRecord;

    private static ErrorRecord getOrCreateRecord(Context context) {
        if (sErrorRecord != null) {
            return sErrorRecord;
        }

        ErrorRecord record = getPrefAccessor(context).getJsonAbleObject(
            KEY_CRASH_ERROR_RECORD,
            ErrorRecord.class
        );
        // Nothing stored yet gives a record with no hash and count 0, so the first error always
        // takes the "new error" branch.
        if (record == null) {
            record = new ErrorRecord();
        }

        sErrorRecord = record;
        return record;
    }

    private static IPrefAccessor getPrefAccessor(Context context) {
        return WlbSpUtils.getPrefAccessor(context, "wlb_crash_recovery");
    }

    /**
     * 处理全局异常，要么展示闪退反馈页，要么等待异常抛出。
     *
     * @return 是否成功展示闪退反馈页，true代表程序接下来会展示闪退页，false代表未展示闪退页
     */
    public static boolean handleException(Context context, Throwable throwable) {
        if (!WlbConfigure.isCrashRecoveryEnable() || context == null || throwable == null) {
            //未开启闪退保护、无效上下文或者异常就不做任何处理
            return false;
        }

        // Returning here before recordError means a late crash neither raises nor resets the
        // stored count.
        if (ForegroundRecorder.getStayMillisOfLaunch() > TimeUnit.SECONDS.toMillis(ERROR_THROTTLE_SECONDS)) {
            //程序在规定时间内发生，才需要考虑闪退反馈
            WlbLogger.t(TAG).w("异常超过闪退定义时间，忽略");
            return false;
        }

        ErrorRecord errorRecord = recordError(context, throwable);
        // Example: three early crashes with the same stack trace give counts 1, 2 and 3, and the
        // third opens the page. The count is not reset after the page is shown, so a fourth
        // identical early crash shows it again.
        if (errorRecord.getCount() >= ERROR_THROTTLE_COUNT) {
            //发现有连续的错误，开始启动闪退反馈页
            return startRecoveryActivity(context);
        }

        return false;
    }

    private static ErrorRecord recordError(Context context, Throwable throwable) {
        ErrorRecord record = getOrCreateRecord(context);
        record.onNewError(throwable);
        // The record is written on every counted error, so a count read back from preferences
        // includes this error.
        saveRecordLocal(context, record);
        return record;
    }

    private static void saveRecordLocal(Context context, ErrorRecord record) {
        getPrefAccessor(context).putJsonAbleObject(KEY_CRASH_ERROR_RECORD, record);
    }

    private static boolean startRecoveryActivity(Context context) {
        WlbLogger.t(TAG).i("startRecoveryActivity");
        Intent intent = new Intent(context, WlbRecoveryActivity.class);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This result becomes handleException's return value.
        return WlbUtilities.startActivitySafely(context, intent);
    }

    /**
     * 记录程序闪退情况。
     */
    public static class ErrorRecord implements IJsonAble {

        private String errorMd5;//应用异常时的md5

        private int count;//应用异常多少次了

        private int getCount() {
            return count;
        }

        private void onNewError(Throwable throwable) {
            String oldMd5 = errorMd5;
            String newError = WlbUtilities.getStackTraceString(throwable);
            String newMd5 = WlbMd5Utils.md5String(newError);
            WlbLogger.t(TAG).i("oldMd5=%s, newMd5=%s,\nerror=%s ", oldMd5, newMd5, newError);
            // The hashes are compared ignoring case, and an empty old hash counts as a different
            // error, which resets the count to 1.
            if (!TextUtils.isEmpty(oldMd5) && oldMd5.equalsIgnoreCase(newMd5)) {
                //是同样的历史错误，增加计数
                count++;
                WlbLogger.t(TAG).i("相同错误，增加计数: %d", count);
            } else {
                //这是新的错误
                WlbLogger.t(TAG).i("不同错误，重置计数");
                errorMd5 = newMd5;
                count = 1;
            }
        }

    }

}
