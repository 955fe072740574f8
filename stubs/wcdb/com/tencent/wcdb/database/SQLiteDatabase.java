/*
 * Every call here goes straight to the wrapped Android database, so behaviour is Android SQLite's.
 * Only compileStatement, both execSQL calls, insertOrThrow and replaceOrThrow turn Android's
 * SQLException into com.tencent.wcdb.SQLException. Real WCDB raises its own exception types from
 * all of its calls.
 */
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteTransactionListener;
import android.util.Pair;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.support.CancellationSignal;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for WCDB's database class. WCDB's engine is native code built for Android devices, so
 * it cannot load on the JVM that runs this project; the members that the IM store calls are
 * handed on to Android's own SQLite database. An encryption password is not applied.
 */
public final class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /**
     * Makes the cursor and the program of a query.
     */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteProgram query);

        SQLiteProgram newQuery(SQLiteDatabase db, String sql, Object[] bindArgs, CancellationSignal cancellationSignal);
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static int releaseMemory() {
        return android.database.sqlite.SQLiteDatabase.releaseMemory();
    }

    public static boolean deleteDatabase(File file) {
        return android.database.sqlite.SQLiteDatabase.deleteDatabase(file);
    }

    public static String findEditTable(String tables) {
        return android.database.sqlite.SQLiteDatabase.findEditTable(tables);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        db.beginTransactionWithListener(listener);
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        db.beginTransactionWithListenerNonExclusive(listener);
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public void close() {
        db.close();
    }

    public void disableWriteAheadLogging() {
        db.disableWriteAheadLogging();
    }

    public boolean enableWriteAheadLogging() {
        return db.enableWriteAheadLogging();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    public List<Pair<String, String>> getAttachedDbs() {
        return db.getAttachedDbs();
    }

    public long getMaximumSize() {
        return db.getMaximumSize();
    }

    public long setMaximumSize(long numBytes) {
        return db.setMaximumSize(numBytes);
    }

    public long getPageSize() {
        return db.getPageSize();
    }

    public void setPageSize(long numBytes) {
        db.setPageSize(numBytes);
    }

    public String getPath() {
        return db.getPath();
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getSyncedTables() {
        return db.getSyncedTables();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public boolean needUpgrade(int newVersion) {
        return db.needUpgrade(newVersion);
    }

    public boolean isDatabaseIntegrityOk() {
        return db.isDatabaseIntegrityOk();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    @SuppressWarnings("deprecation")
    public boolean isDbLockedByOtherThreads() {
        return db.isDbLockedByOtherThreads();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    @SuppressWarnings("deprecation")
    public boolean yieldIfContended() {
        return db.yieldIfContended();
    }

    public boolean yieldIfContendedSafely() {
        return db.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return db.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    public void setForeignKeyConstraintsEnabled(boolean enable) {
        db.setForeignKeyConstraintsEnabled(enable);
    }

    public void setLocale(Locale locale) {
        db.setLocale(locale);
    }

    @SuppressWarnings("deprecation")
    public void setLockingEnabled(boolean lockingEnabled) {
        db.setLockingEnabled(lockingEnabled);
    }

    public void setMaxSqlCacheSize(int cacheSize) {
        db.setMaxSqlCacheSize(cacheSize);
    }

    @SuppressWarnings("deprecation")
    public void markTableSyncable(String table, String deletedTable) {
        db.markTableSyncable(table, deletedTable);
    }

    @SuppressWarnings("deprecation")
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        db.markTableSyncable(table, foreignKey, updateTable);
    }

    public SQLiteStatement compileStatement(String sql) {
        try {
            return new SQLiteStatement(db.compileStatement(sql), sql);
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    /**
     * A failing query reaches callers as Android's SQLiteException, not as a
     * com.tencent.wcdb.SQLException as it would under WCDB.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(db.rawQuery(sql, selectionArgs));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        // The cancellation signal is dropped here, so the query always runs to its end, where WCDB
        // hands the signal on to abort it.
        return wrap(db.rawQuery(sql, selectionArgs));
    }

    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        return wrap(db.rawQueryWithFactory(toPlatform(factory), sql, selectionArgs, editTable));
    }

    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable,
                                      CancellationSignal cancellationSignal) {
        // The signal goes unused here as well.
        return rawQueryWithFactory(factory, sql, selectionArgs, editTable);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return wrap(db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor queryWithFactory(CursorFactory factory, boolean distinct, String table, String[] columns,
                                   String selection, String[] selectionArgs, String groupBy, String having,
                                   String orderBy, String limit) {
        return wrap(db.queryWithFactory(toPlatform(factory), distinct, table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit));
    }

    /**
     * delete, insert, update and their variants have no try block, so any SQLException they throw
     * passes through as Android's type.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        try {
            return db.insertOrThrow(table, nullColumnHack, values);
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        try {
            return db.replaceOrThrow(table, nullColumnHack, values);
        } catch (SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                                    int conflictAlgorithm) {
        return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    private android.database.sqlite.SQLiteDatabase.CursorFactory toPlatform(final CursorFactory factory) {
        if (factory == null) {
            return null;
        }
        // Android calls only this lambda, so the factory's newQuery is never used.
        // SQLiteCursor.FACTORY's newCursor throws UnsupportedOperationException, so passing that
        // factory fails here, while in WCDB it builds a cursor.
        return (platformDb, masterQuery, editTable, query) ->
                factory.newCursor(this, new Driver(masterQuery), editTable, new Program(query));
    }

    static Cursor wrap(android.database.Cursor cursor) {
        if (cursor == null || cursor instanceof Cursor) {
            return (Cursor) cursor;
        }
        return new WrappedCursor(cursor);
    }

    private static final class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    private static final class Program extends SQLiteProgram {
        Program(SQLiteQuery query) {
            // Android's SQLiteQuery.toString gives "SQLiteQuery: " followed by the SQL, so this
            // program's text carries that prefix rather than the bare SQL.
            super(String.valueOf(query));
        }
    }

    private final class Driver implements SQLiteCursorDriver {
        private final android.database.sqlite.SQLiteCursorDriver driver;

        Driver(android.database.sqlite.SQLiteCursorDriver driver) {
            this.driver = driver;
        }

        @Override
        public Cursor query(CursorFactory factory, String[] bindArgs) {
            return wrap(driver.query(toPlatform(factory), bindArgs));
        }

        @Override
        public void cursorDeactivated() {
            driver.cursorDeactivated();
        }

        @Override
        public void cursorRequeried(Cursor cursor) {
            driver.cursorRequeried(cursor);
        }

        @Override
        public void cursorClosed() {
            driver.cursorClosed();
        }

        @Override
        public void setBindArguments(String[] bindArgs) {
            driver.setBindArguments(bindArgs);
        }
    }
}
