/*
 * Opens the IM store through WCDB's SQLiteOpenHelper and keeps one wcdb SQLiteDatabaseImpl
 * wrapper, which receives the current database on each getIWritableDatabase call. The create,
 * upgrade and downgrade hooks each wrap the raw database in a new SQLiteDatabaseImpl and hand it
 * to IMDBHelper for the schema work.
 */
package com.bytedance.im.core.internal.db.wrapper.delegate;

import android.content.Context;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.impl.wcdb.SQLiteDatabaseImpl;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Opens the IM store with WCDB, encrypted when a password is given; creating and upgrading the
 * schema is IMDBHelper's.
 */
public class LocalWcdbOpenHelper extends SQLiteOpenHelper implements IWcdbOpenHelper {

    private SQLiteDatabaseImpl mDatabase;

    public LocalWcdbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The password bytes go straight to WCDB's helper; the other constructor gives none.
     */
    public LocalWcdbOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, password, factory, version);
    }

    @Override
    public synchronized ISQLiteDatabase getIWritableDatabase() {
        // Opening runs any create or upgrade hook first, so IMDBHelper has finished the schema
        // before the wrapper is returned.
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
        // With the wrapper cleared, the next getIWritableDatabase builds one around the reopened
        // database; the shared lock stops close and that check from interleaving.
        mDatabase = null;
    }
}
