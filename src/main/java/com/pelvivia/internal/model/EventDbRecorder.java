/*
 * Keeps one SQLite helper per project name in a static map and stores each event body as JSON text
 * with its category. recordEvents inserts a batch, queryEvents returns the oldest rows of a
 * category, and deleteEvents removes rows by id. All three are synchronized on the helper, so
 * calls on one project's recorder never interleave.
 */
package com.pelvivia.internal.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Events of one project in an SQLite database ("wlb_events_<project>.db") until they are uploaded.
 */
public final class EventDbRecorder extends SQLiteOpenHelper implements IEventRecorder {

    private static final Map<String, EventDbRecorder> sRecorders = new ConcurrentHashMap<>();

    private EventDbRecorder(Context context, String projectName) {
        // Using the application context keeps the cached helper from holding on to an activity.
        super(context.getApplicationContext(), "wlb_events_" + projectName + ".db", null, 1);
    }

    /**
     * Synchronizing on the class makes lookup and insert one step, so concurrent callers for a
     * project get the same helper. The context of any later call is ignored.
     */
    public static synchronized IEventRecorder get(Context context, String projectName) {
        EventDbRecorder recorder = sRecorders.get(projectName);
        if (recorder == null) {
            recorder = new EventDbRecorder(context, projectName);
            sRecorders.put(projectName, recorder);
        }
        return recorder;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER NOT NULL, body TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void recordEvents(List<IEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (IEvent event : events) {
                // Only EventJsonData rows are stored. Other events in the list, such as
                // EventRemote, are skipped without error.
                if (event instanceof EventJsonData) {
                    ContentValues values = new ContentValues();
                    values.put("category", event.getEventType());
                    values.put("body", ((EventJsonData) event).getData().toString());
                    db.insert("events", null, values);
                }
            }
            // Without this mark endTransaction rolls back every insert, so either all events of
            // the call are stored or none are.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized List<Record> queryEvents(int category, int limit) {
        List<Record> records = new ArrayList<>();
        // Rows come in ascending _id order, which is insertion order, with at most limit rows
        // returned.
        Cursor cursor = getReadableDatabase().query("events", new String[]{"_id", "body"}, "category = ?",
                new String[]{String.valueOf(category)}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                records.add(new Record(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    @Override
    public synchronized void deleteEvents(List<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        // Each id is deleted separately outside a transaction, so a failure partway leaves the
        // earlier rows already deleted.
        for (Long id : ids) {
            db.delete("events", "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
