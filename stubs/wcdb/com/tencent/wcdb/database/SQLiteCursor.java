package com.tencent.wcdb.database;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.support.CancellationSignal;

/**
 * Stand-in for WCDB's cursor class (see SQLiteDatabase): only its default factory, whose program
 * carries the query's SQL. This stand-in's cursors are made by Android's own cursor driver.
 */
public final class SQLiteCursor {

    public static final SQLiteDatabase.CursorFactory FACTORY = new SQLiteDatabase.CursorFactory() {
        @Override
        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteProgram query) {
            throw new UnsupportedOperationException("cursors come from Android's cursor driver");
        }

        @Override
        public SQLiteProgram newQuery(SQLiteDatabase db, String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
            return new SQLiteProgram(sql) {
            };
        }
    };

    private SQLiteCursor() {
    }
}
