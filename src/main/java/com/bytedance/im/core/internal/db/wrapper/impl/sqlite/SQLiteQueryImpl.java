/*
 * Holds a platform SQLiteQuery so that cursor factories receive it through ISQLiteQuery. Only its
 * toString text is exposed.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.sqlite.SQLiteQuery;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteQuery;

public class SQLiteQueryImpl implements ISQLiteQuery {
    private SQLiteQuery sqLiteQuery;
    
    public SQLiteQueryImpl(SQLiteQuery query) {
        this.sqLiteQuery = query;
    }
    
    @Override
    public String toString() {
        return sqLiteQuery.toString();
    }
}
