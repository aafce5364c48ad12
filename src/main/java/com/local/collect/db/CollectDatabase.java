package com.local.collect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.local.collect.CollectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local favourites store: one table of CollectItem rows, queried by the columns type, userId
 * and typeId. Called from worker threads; all instances share one open helper.
 */
public class CollectDatabase {
    /**
     * The one table that create, query and delete all use.
     */
    private static final String TABLE = "collect";
    /**
     * Static so every instance shares one helper, and with it one database.
     */
    private static OpenHelper helper;
    private static Context helperContext;

    /**
     * Opens the shared helper once per application.
     */
    public CollectDatabase(Context context) {
        // Locks on the class because instances are built on different threads.
        synchronized (CollectDatabase.class) {
            // Keeps the application context rather than the caller's, so no activity is held; the
            // helper is rebuilt only if that context changes.
            if (helper == null || helperContext != context.getApplicationContext()) {
                helperContext = context.getApplicationContext();
                helper = new OpenHelper(helperContext);
            }
        }
    }

    /**
     * Returns the new row's id, or -1 when the insert failed.
     */
    public long insert(CollectItem item) {
        ContentValues values = new ContentValues();
        values.put("type", item.type);
        values.put("userId", item.userId);
        values.put("typeId", item.typeId);
        values.put("content", item.content);
        // Nothing here checks for duplicates, so saving the same entry twice gives two rows.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The rows that match, as SQLiteDatabase.query takes its arguments (without the table); an
     * empty list when none match.
     */
    public List<CollectItem> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                                   String having, String orderBy, String limit) {
        List<CollectItem> items = new ArrayList<>();
        // selection is raw SQL; values passed in selectionArgs are bound, not spliced into it.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                CollectItem item = new CollectItem();
                // Every column is read by name, so columns must include _id, type, userId, typeId
                // and content, or getColumnIndexOrThrow throws; null columns reads all of them.
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                item.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
                item.typeId = cursor.getString(cursor.getColumnIndexOrThrow("typeId"));
                item.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                items.add(item);
            }
        } finally {
            // Closed even when a column is missing and reading throws.
            cursor.close();
        }
        return items;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int delete(int id) {
        // An id that is already gone deletes nothing and returns 0.
        return helper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // Version 1 with an empty onUpgrade: raising the version alone leaves the existing
            // table unchanged.
            super(context, "collect.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT never reuses the ids of deleted rows.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                    + "userId TEXT, typeId TEXT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
