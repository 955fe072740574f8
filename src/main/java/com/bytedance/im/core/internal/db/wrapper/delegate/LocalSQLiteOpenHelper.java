/*
 * Opens the IM store through Android's SQLiteOpenHelper and keeps one SQLiteDatabaseImpl wrapper,
 * which receives the current database on every getIWritableDatabase call. The create, upgrade and
 * downgrade callbacks each wrap the raw database in a new SQLiteDatabaseImpl and pass it to
 * IMDBHelper, which does the schema work.
 */
package com.bytedance.im.core.internal.db.wrapper.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.impl.sqlite.SQLiteDatabaseImpl;

/**
 * Opens the IM store with Android's SQLite; creating and upgrading the schema is IMDBHelper's.
 */
public class LocalSQLiteOpenHelper extends SQLiteOpenHelper implements ISQLiteOpenHelper {

    private SQLiteDatabaseImpl mDatabase;

    public LocalSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized ISQLiteDatabase getIWritableDatabase() {
        // On first open this runs onCreate or onUpgrade before it returns, so the schema is ready
        // before the wrapper is built or reused.
        SQLiteDatabase db = getWritableDatabase();
        if (mDatabase == null) {
            mDatabase = new SQLiteDatabaseImpl(db);
        }
        return mDatabase.setDatabase(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        IMDBHelper.inst().onCreate(new SQLiteDatabaseImpl(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IMDBHelper.inst().onUpgrade(new SQLiteDatabaseImpl(db), oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IMDBHelper.inst().onDowngrade(new SQLiteDatabaseImpl(db), oldVersion, newVersion);
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the wrapper makes the next getIWritableDatabase build a new one; both methods
        // are synchronized, so close cannot interleave with that null check.
        mDatabase = null;
    }
}
