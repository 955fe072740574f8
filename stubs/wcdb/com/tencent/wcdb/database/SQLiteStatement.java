/*
 * Runs on Android's SQLiteStatement.
 */
package com.tencent.wcdb.database;

import android.database.SQLException;

/**
 * Stand-in for WCDB's statement (see SQLiteDatabase): runs on an Android SQLite statement.
 */
public final class SQLiteStatement extends SQLiteProgram {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement, String sql) {
        super(sql);
        this.statement = statement;
    }

    public void bindAllArgsAsStrings(String[] bindArgs) {
        statement.bindAllArgsAsStrings(bindArgs);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void close() {
        statement.close();
    }

    public void execute() {
        try {
            statement.execute();
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    public long executeInsert() {
        try {
            return statement.executeInsert();
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    public int executeUpdateDelete() {
        try {
            return statement.executeUpdateDelete();
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    /**
     * An empty result throws Android's SQLiteDoneException here, not WCDB's own type.
     */
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
