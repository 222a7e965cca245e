/*
 * Reads, clears and writes the saved ProcessInfo in the global prefs, which it finds through the
 * SDK's context. While that context is unset, every method does nothing or returns null.
 */
package com.pelvivia.internal.process;

import android.content.Context;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.sp.IPrefAccessor;

/**
 * The last process session, kept in the global prefs so that the next start can report its duration.
 */
public final class ProcessHelper {

    private static final String KEY_PROCESS_INFO = "process_duration_info";

    private static IPrefAccessor pref() {
        Context context = SdkAppState.getContext();
        return context == null ? null : SdkUsages.getGlobalPref(context);
    }

    public static ProcessInfo getProcessDurationInfo() {
        IPrefAccessor pref = pref();
        return pref == null ? null : pref.getJsonAbleObject(KEY_PROCESS_INFO, ProcessInfo.class);
    }

    public static void clearProcessDurationInfo() {
        IPrefAccessor pref = pref();
        if (pref != null) {
            pref.putString(KEY_PROCESS_INFO, null);
        }
    }

    /** With updateDuration, the duration is first set to the time since the session started. */
    public static void saveProcessDurationInfo(ProcessInfo info, boolean updateDuration) {
        IPrefAccessor pref = pref();
        if (pref == null || info == null) {
            return;
        }
        if (updateDuration) {
            // For a session that started at 1,000,000 ms and is saved at 1,090,000 ms, duration
            // becomes 90,000 ms. The start time itself is unchanged.
            info.setDuration(System.currentTimeMillis() - info.time);
        }
        // Each save replaces the previous record as a whole, so only the latest session state
        // survives.
        pref.putJsonAbleObject(KEY_PROCESS_INFO, info);
    }
}
