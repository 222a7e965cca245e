/*
 * Gives access to the global prefs file shared by all projects and keeps a used-days counter in it
 * as decimal text.
 */
package com.pelvivia.internal.model;

import android.content.Context;

import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

/**
 * The SDK's global prefs file "wlb_global_usages" (ids, OAID, channel), shared by all projects.
 */
public final class SdkUsages {

    private static final String GLOBAL_PREF = "wlb_global_usages";
    private static final String KEY_USED_DAYS = "used_days";

    public static IPrefAccessor getGlobalPref(Context context) {
        return WlbSpUtils.getPrefAccessor(context, GLOBAL_PREF);
    }

    /** Keeps the larger of the stored and the migrated count of days the app was used. */
    public static void migrateUsedDays(Context context, int days) {
        IPrefAccessor pref = getGlobalPref(context);
        int saved;
        try {
            saved = Integer.parseInt(pref.getString(KEY_USED_DAYS, "0"));
        } catch (NumberFormatException e) {
            // An unparsable stored value counts as 0, so any positive migrated count replaces it.
            saved = 0;
        }
        // With 5 stored, migrating 3 keeps 5 and migrating 8 stores 8. An equal value writes
        // nothing.
        if (days > saved) {
            pref.putString(KEY_USED_DAYS, String.valueOf(days));
        }
    }
}
