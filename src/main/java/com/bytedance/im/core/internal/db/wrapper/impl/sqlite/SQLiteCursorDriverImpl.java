/*
 * Adapts the platform SQLite cursor driver to the ISQLiteCursorDriver wrapper interface by
 * forwarding each call to the held driver. Wrapper cursors are unwrapped to platform cursors on
 * the way in, and platform results are wrapped on the way out.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteCursorDriver;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;

public class SQLiteCursorDriverImpl implements ISQLiteCursorDriver {
    private SQLiteCursorDriver driver;

    public SQLiteCursorDriverImpl(SQLiteCursorDriver driver) {
        this.driver = driver;
    }

    @Override
    public void setBindArguments(String[] bindArgs) {
        driver.setBindArguments(bindArgs);
    }

    @Override
    public void cursorDeactivated() {
        driver.cursorDeactivated();
    }

    @Override
    public void cursorRequeried(ICursor cursor) {
        // A null cursor is ignored instead of being unwrapped, so no requery notice reaches the
        // platform driver.
        if(cursor != null) {
            driver.cursorRequeried((Cursor) cursor.getCursor());
        }
    }

    @Override
    public ICursor query(final ISQLiteDatabase.ICursorFactory factory, final String[] selectionArgs) {
        // Adapts the wrapper cursor factory to the platform CursorFactory by wrapping each argument.
        SQLiteDatabase.CursorFactory cursorFactory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                // Each callback builds fresh wrappers around the platform arguments, so the
                // factory never receives this adapter instance itself.
                SQLiteDatabaseImpl databaseImpl = new SQLiteDatabaseImpl(db);
                SQLiteCursorDriverImpl masterQueryImpl = new SQLiteCursorDriverImpl(masterQuery);
                SQLiteQueryImpl queryImpl = new SQLiteQueryImpl(query);
                ICursor cursor = factory.newCursor(databaseImpl,masterQueryImpl,editTable,queryImpl);
                // A null wrapper cursor is passed back as null rather than unwrapped.
                if (cursor == null) {
                    return null;
                }
                return (Cursor) cursor.getCursor();
            }
        };
        // The platform driver calls the adapter factory during this query, and the cursor it
        // returns is then wrapped.
        Cursor cursor = driver.query(cursorFactory,selectionArgs);
        return new CursorImpl(cursor);

    }
    @Override
    public void cursorClosed() {
        driver.cursorClosed();
    }
}
