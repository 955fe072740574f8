/*
 * Wraps a WCDB SQLiteProgram behind ISQLiteQuery for the project's cursor factories; its only
 * behaviour is returning the program's own toString text.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteQuery;
import com.tencent.wcdb.database.SQLiteProgram;

public class SQLiteQueryImpl implements ISQLiteQuery {
    private SQLiteProgram sqLiteQuery;

    @Override
    public String toString() {
        return sqLiteQuery.toString();
    }

    public SQLiteQueryImpl(SQLiteProgram sqliteQuery) {
        this.sqLiteQuery = sqliteQuery;
    }
}
