package com.tencent.wcdb.database;

import com.tencent.wcdb.Cursor;

/**
 * Stand-in for WCDB's cursor driver (see SQLiteDatabase).
 */
public interface SQLiteCursorDriver {

    Cursor query(SQLiteDatabase.CursorFactory factory, String[] bindArgs);

    void cursorDeactivated();

    void cursorRequeried(Cursor cursor);

    void cursorClosed();

    void setBindArguments(String[] bindArgs);
}
