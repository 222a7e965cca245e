/*
 * Keeps event rows in the SQLite table UbaEvent inside uba_event.db, created through the nested
 * SQLiteOpenHelper. Callers read a batch with queryEvents, change a row's retryCount with
 * updateRetryCount, and remove rows by id with deleteEvents. Each public method catches any
 * exception, logs its stack trace through UbaLogger and returns zero, an empty or partial list, or
 * nothing instead of throwing.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvivia.uba.persistent.DBTableEntity;

import java.util.ArrayList;

import util.ExceptionUtils;

import kotlin.collections.CollectionsKt;

import app.device.UbaLogger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EventDatabase {
    @NotNull
    public final EventDbHelper dbHelper;

    public EventDatabase(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.dbHelper = new EventDbHelper(context);
    }

    /**
     * Builds one IN clause by joining the ids with commas, so ids 3 and 7 give "id IN (3,7)", and
     * returns the number of rows SQLite reports deleted, or 0 if anything throws.
     */
    public final int deleteEvents(@NotNull ArrayList<Long> ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            // The limit of -1 tells joinToString never to truncate, so the "..." marker is never
            // used and every id reaches the clause.
            String whereClause = "id IN (" + CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null) + ")";
            UbaLogger.logDebug("deleteEvent whereClause=" + whereClause);
            // The ids are inlined as numbers in the clause, so no selection arguments are bound.
            return writableDatabase.delete("UbaEvent", whereClause, new String[0]);
        } catch (Exception e) {
            Intrinsics.checkNotNullParameter(e, "err");
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e));
            return 0;
        }
    }

    /**
     * Maps each returned row column by column into a new DBTableEntity; if an exception stops the
     * loop, the rows already added are still returned.
     */
    @NotNull
    public final ArrayList<DBTableEntity> queryEvents(int limit) {
        ArrayList<DBTableEntity> arrayList = new ArrayList<>();
        try {
            // Returns at most limit rows, and no ordering is requested.
            String str = "select * from UbaEvent  limit " + limit;
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            Cursor rawQuery = readableDatabase.rawQuery(str, null);
            while (rawQuery.moveToNext()) {
                DBTableEntity dBTableEntity = new DBTableEntity();
                // getColumnIndexOrThrow throws when a column is absent, which ends the read
                // through the catch block.
                dBTableEntity.setId(rawQuery.getLong(rawQuery.getColumnIndexOrThrow("id")));
                String string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("eventInfo"));
                // A SQL NULL in eventInfo makes this check throw, so reading stops at that row and
                // keeps only the earlier ones.
                Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(cursor.…ndexOrThrow(\"eventInfo\"))");
                dBTableEntity.setEventInfo(string);
                dBTableEntity.setCreateTime(rawQuery.getLong(rawQuery.getColumnIndexOrThrow("createTime")));
                dBTableEntity.setRetryCount(rawQuery.getInt(rawQuery.getColumnIndexOrThrow("retryCount")));
                String string2 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("eventName"));
                Intrinsics.checkNotNullExpressionValue(string2, "cursor.getString(cursor.…ndexOrThrow(\"eventName\"))");
                dBTableEntity.setEventName(string2);
                // The "realtime" column holds 1 for events that must be sent immediately
                dBTableEntity.setImmediate(rawQuery.getInt(rawQuery.getColumnIndexOrThrow("realtime")) == 1);
                arrayList.add(dBTableEntity);
            }
            rawQuery.close();
        } catch (Exception e) {
            Intrinsics.checkNotNullParameter(e, "err");
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e));
        }
        return arrayList;
    }

    /**
     * Synchronized on this instance, so two retry updates from different threads run one after the
     * other. The id is bound as a string argument, and an id that matches no row changes nothing.
     */
    public final synchronized void updateRetryCount(int retryCount, long id) {
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("retryCount", Integer.valueOf(retryCount));
            writableDatabase.update("UbaEvent", contentValues, "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Intrinsics.checkNotNullParameter(e, "err");
            UbaLogger.logError("", ExceptionUtils.stackTraceToString(e));
        }
    }

    public static final class EventDbHelper extends SQLiteOpenHelper {
        public EventDbHelper(@NotNull Context context) {
            // Name and schema version 1 are fixed; onCreate runs only when the database file does
            // not yet exist.
            super(context, "uba_event.db", null, 1);
        }

        @Override
        public final void onCreate(@NotNull SQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("CREATE TABLE IF NOT EXISTS UbaEvent (id INTEGER PRIMARY KEY AUTOINCREMENT, eventName TEXT, eventInfo TEXT, createTime INTEGER, realtime INTEGER, retryCount INTEGE);");
        }

        @Override
        public final void onUpgrade(@NotNull SQLiteDatabase db, int oldVersion, int newVersion) {
            Intrinsics.checkNotNullParameter(db, "db");
        }
    }
}
