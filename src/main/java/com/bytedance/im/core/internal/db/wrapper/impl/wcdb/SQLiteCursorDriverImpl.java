/*
 * Adapts a WCDB cursor driver to the ISQLiteCursorDriver interface, forwarding each call to the
 * wrapped driver unchanged. Only query adds logic. It hands WCDB a cursor factory that wraps the
 * database, driver and program WCDB supplies in the project's own types. That factory asks the
 * caller's factory for a cursor and unwraps it for WCDB, and WCDB's result is then wrapped in
 * CursorImpl.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteCursorDriver;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.tencent.wcdb.database.SQLiteCursor;
import com.tencent.wcdb.database.SQLiteCursorDriver;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteProgram;
import com.tencent.wcdb.support.CancellationSignal;

public class SQLiteCursorDriverImpl implements ISQLiteCursorDriver {
    /**
     * Set only in the constructor and never replaced; every method forwards to it.
     */
    private SQLiteCursorDriver driver;

    @Override
    public void cursorClosed() {
        driver.cursorClosed();
    }

    @Override
    public void cursorDeactivated() {
        driver.cursorDeactivated();
    }

    public SQLiteCursorDriverImpl(SQLiteCursorDriver cursorDriver) {
        driver = cursorDriver;
    }

    @Override
    public void setBindArguments(String[] bindArgs) {
        driver.setBindArguments(bindArgs);
    }

    @Override
    public void cursorRequeried(ICursor cursor) {
        // The cast needs the wrapper's getCursor() to yield a WCDB cursor, otherwise a
        // ClassCastException is thrown.
        driver.cursorRequeried((com.tencent.wcdb.Cursor) cursor.getCursor());
    }

    @Override
    public ICursor query(final ISQLiteDatabase.ICursorFactory factory, String[] selectionArgs) {
        SQLiteDatabase.CursorFactory wcdbFactory = new SQLiteDatabase.CursorFactory() {
            @Override
            public com.tencent.wcdb.Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteProgram query) {
                // New wrappers are made for each cursor WCDB requests, so the caller's factory
                // sees no raw WCDB types.
                SQLiteDatabaseImpl sqliteDatabase = new SQLiteDatabaseImpl(db);
                SQLiteCursorDriverImpl sqliteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                ICursor wrapperCursor = factory.newCursor(sqliteDatabase, sqliteCursorDriver, editTable, sqliteQuery);
                // The cursor held by the wrapper is returned, so the factory must return a wrapper
                // whose getCursor() is a com.tencent.wcdb.Cursor.
                return wrapperCursor == null ? null: (com.tencent.wcdb.Cursor) wrapperCursor.getCursor();
            }

            @Override
            public SQLiteProgram newQuery(SQLiteDatabase db, String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
                // WCDB's default cursor factory builds the query program.
                return SQLiteCursor.FACTORY.newQuery(db, sql, bindArgs, cancellationSignal);
            }
        };

        // WCDB calls the factory above during this query, and the cursor it produces is wrapped
        // again for the caller.
        return new CursorImpl(driver.query(wcdbFactory, selectionArgs));
    }
}
