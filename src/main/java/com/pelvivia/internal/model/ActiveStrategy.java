/*
 * Loads and stores one activation record in the global prefs, tied to a key the caller chooses. A
 * stored record whose key differs is ignored and is replaced once the new record is saved.
 */
package com.pelvivia.internal.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.util.json.IJsonAble;

/**
 * Whether this install's activation was reported; the record is kept in the global prefs.
 */
public final class ActiveStrategy {

    private static final String KEY_ACTIVE_RECORD = "active_record";

    /** The stored record if it belongs to key, else a new unsent one for key. */
    public static ActiveRecord getOrCreateRecord(Context context, String key) {
        ActiveRecord record = SdkUsages.getGlobalPref(context).getJsonAbleObject(KEY_ACTIVE_RECORD, ActiveRecord.class);
        // A changed key yields a fresh record with hasSendActive false, so activation is reported
        // again for the new key.
        if (record == null || !TextUtils.equals(record.key, key)) {
            record = new ActiveRecord();
            record.key = key;
        }
        return record;
    }

    public static void saveRecordLocal(Context context, ActiveRecord record) {
        SdkUsages.getGlobalPref(context).putJsonAbleObject(KEY_ACTIVE_RECORD, record);
    }

    public static class ActiveRecord implements IJsonAble {
        public String key;
        public boolean hasSendActive;
    }
}
