/*
 * Android's own helper runs the open, the version check and the callbacks. The factory argument is
 * dropped here, so cursors come from Android's default factory rather than from the one WCDB would
 * use.
 */
package com.tencent.wcdb.database;

import android.content.Context;

/**
 * Stand-in for WCDB's open helper (see SQLiteDatabase): opens the file with Android's own
 * SQLiteOpenHelper and hands its callbacks the WCDB-typed database. A password is not applied.
 */
public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, null, factory, version);
    }

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onConfigure(of(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(of(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(of(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(of(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(of(db));
            }
        };
    }

    private synchronized SQLiteDatabase of(android.database.sqlite.SQLiteDatabase db) {
        if (database == null) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public SQLiteDatabase getWritableDatabase() {
        return of(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return of(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new com.tencent.wcdb.SQLException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
