/*
 * Stores tracked events as JSON strings in one SQLite table, loads the rows with the lowest ids
 * for upload, and deletes rows by id. Each row holds an auto-assigned _id and a data column built
 * from the event map.
 */
package com.calbedor.ta.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.ta.proguard.t.DatabaseHelper;
import com.calbedor.ta.proguard.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class SqliteEventStore implements EventStore {

    private SQLiteOpenHelper dbHelper;

    SqliteEventStore(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    @Override
    public PendingEvent[] loadEvents(int count) throws Exception {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Rows are ordered by _id and limited to count, so a count of 50 returns at most the
            // 50 lowest ids.
            cursor = db.query("data_20180323", null, null, null, null, null, "_id", "" + count);
            int rowCount = cursor.getCount();
            // An empty table yields null rather than an empty array, so callers must check for
            // null.
            if(rowCount <= 0) {
                return null;
            }
            PendingEvent[] array = new PendingEvent[rowCount];
            while (cursor.moveToNext()) {
                long id =  cursor.getLong(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                // The cursor position serves as the array index, so the array has exactly rowCount
                // entries.
                array[cursor.getPosition()] = new PendingEvent(id, data);
            }
            return array;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int deleteEvents(long[] ids) throws Exception {
        if(ids == null || ids.length == 0) {
            return 0;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            builder.append(ids[i]);
            if(i < ids.length - 1) {
                builder.append(",");
            }
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The ids are joined into an IN list, e.g. {3, 7, 9} gives "_id in (3,7,9)"; null or empty
        // input deletes nothing and returns 0.
        String where = String.format("_id in (%s)", builder.toString());
        int count = db.delete("data_20180323", where, null);
        Logger.debug(count + " items were removed from db.");
        return count;
    }

    @Override
    public long insertEvent(Map<String, Object> data) throws Exception {
        // A null or empty map is not stored and returns -1, the same value SQLiteDatabase.insert
        // returns when an insert fails.
        if(data == null || data.isEmpty()){
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues(1);
        String json = new JSONObject(data).toString();
        values.put("data", json);
        long id = db.insert("data_20180323", null, values);
        Logger.debug("ta data has stored in database. data: " + json + " id: " + id);
        return id;
    }
}
