package com.bytedance.im.core.internal.db.base;

import android.content.ContentValues;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.utils.IMLog;

/**
 * The DAOs' way to the current user's database: queries, writes and transactions. With no user
 * (no database) reads give nothing and writes do nothing.
 */
public final class IMDBProxy {

    private static final String TAG = "IMDBProxy ";

    private IMDBProxy() {
    }

    private static ISQLiteDatabase db() {
        return IMDBHelper.inst().getDatabase();
    }

    public static ICursor rawQuery(String sql, String[] args) {
        ISQLiteDatabase db = db();
        return db == null ? null : db.rawQuery(sql, args);
    }

    public static void execSQL(String sql, Object[] args) {
        ISQLiteDatabase db = db();
        if (db != null) {
            db.execSQL(sql, args);
        }
    }

    /** Inserts the row, replacing one with the same key; -1 on failure. */
    public static long insertOrReplace(String table, ContentValues values) {
        ISQLiteDatabase db = db();
        return db == null ? -1 : db.insertOrReplace(table, null, values);
    }

    public static int update(String table, ContentValues values, String where, String[] args) {
        ISQLiteDatabase db = db();
        return db == null ? 0 : db.update(table, values, where, args);
    }

    public static int delete(String table, String where, String[] args) {
        ISQLiteDatabase db = db();
        return db == null ? 0 : db.delete(table, where, args);
    }

    /** The single long that the query gives, or the fallback when it gives no row. */
    public static long queryLong(String sql, String[] args, long fallback) {
        ICursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } finally {
            IMDBHelper.close(cursor);
        }
        return fallback;
    }

    public static void startTransaction(String tag) {
        ISQLiteDatabase db = db();
        if (db != null) {
            IMLog.dbFlow(TAG + "startTransaction " + tag);
            db.beginTransaction();
        }
    }

    public static void endTransaction(String tag) {
        endTransaction(tag, true);
    }

    /** Ends the transaction, committed when success is true, else rolled back. */
    public static void endTransaction(String tag, boolean success) {
        ISQLiteDatabase db = db();
        if (db == null || !db.inTransaction()) {
            return;
        }
        IMLog.dbFlow(TAG + "endTransaction " + tag + ", success:" + success);
        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }
}
