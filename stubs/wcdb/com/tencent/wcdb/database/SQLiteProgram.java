package com.tencent.wcdb.database;

/**
 * Stand-in for WCDB's compiled program (see SQLiteDatabase): it carries the program's SQL text.
 */
public abstract class SQLiteProgram {

    private final String sql;

    protected SQLiteProgram(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
