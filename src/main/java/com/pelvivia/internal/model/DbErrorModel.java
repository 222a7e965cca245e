/*
 * Stores the JSON text of an error event under "db_error" in the given prefs. It does nothing when
 * the prefs, the event or its data is null, and each call overwrites the previous error.
 */
package com.pelvivia.internal.model;

import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.util.sp.IPrefAccessor;

/**
 * The last database error of a project, kept in its prefs (the database itself may be unusable).
 */
public final class DbErrorModel {
    private static final String KEY_DB_ERROR = "db_error";

    public static void saveDbError(IPrefAccessor pref, EventJsonData error) {
        if (pref != null && error != null && error.getData() != null) {
            pref.putString(KEY_DB_ERROR, error.getData().toString());
        }
    }
}
