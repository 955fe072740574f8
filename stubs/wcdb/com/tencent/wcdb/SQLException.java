package com.tencent.wcdb;

/**
 * Stand-in for WCDB's SQL error (see database/SQLiteDatabase): Android's SQLite errors are passed
 * on as this type.
 */
public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
