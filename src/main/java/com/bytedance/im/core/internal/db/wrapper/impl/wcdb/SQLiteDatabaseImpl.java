/*
 * Adapts a WCDB SQLiteDatabase to the project's ISQLiteDatabase interface, so callers work only
 * with wrapper types. Most methods forward to the handle in mDb and return its result unchanged.
 * Cursor-returning calls wrap the WCDB cursor in CursorImpl, and compileStatement wraps the
 * statement in SQLiteStatementImpl. Transaction listeners and cursor factories given in project
 * types are adapted into WCDB's listener and CursorFactory objects, which wrap whatever database,
 * driver and program WCDB passes back. The one-argument execSQL and both rawQuery overloads log
 * their SQL before running it.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import android.content.ContentValues;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteTransactionListener;
import com.bytedance.im.core.internal.utils.IMLog;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteCursor;
import com.tencent.wcdb.database.SQLiteCursorDriver;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteProgram;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SQLiteDatabaseImpl implements ISQLiteDatabase {
    /**
     * The one WCDB handle behind every instance method. setDatabase can replace it, after which
     * all calls go to the new handle; if it is null, each forwarding method throws
     * NullPointerException.
     */
    private SQLiteDatabase mDb;

    /**
     * Returns the raw WCDB handle; calls made on it skip this wrapper, including the SQL logging
     * in execSQL and rawQuery.
     */
    public SQLiteDatabase getDataBase() {
        return mDb;
    }

    /**
     * Static pass-through to WCDB that does not use this instance's handle; WCDB's return value
     * comes back unchanged.
     */
    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }

    /**
     * Must be matched by endTransaction; that end commits only if setTransactionSuccessful was
     * called in between, otherwise the work is rolled back.
     */
    @Override
    public void beginTransaction() {
        mDb.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        // Same pairing with endTransaction and setTransactionSuccessful as beginTransaction; it
        // differs only in the lock mode WCDB takes.
        mDb.beginTransactionNonExclusive();
    }

    @Override
    public void close() {
        mDb.close();
    }

    @Override
    public void disableWriteAheadLogging() {
        mDb.disableWriteAheadLogging();
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return mDb.enableWriteAheadLogging();
    }

    @Override
    public void endTransaction() {
        // Closes the current transaction level; whether it commits or rolls back depends on
        // whether setTransactionSuccessful was called for it.
        mDb.endTransaction();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        // Pairs of database name and file path as WCDB lists them, including the main database.
        return mDb.getAttachedDbs();
    }

    @Override
    public long getMaximumSize() {
        return mDb.getMaximumSize();
    }

    @Override
    public long getPageSize() {
        return mDb.getPageSize();
    }

    @Override
    public String getPath() {
        return mDb.getPath();
    }

    @Override
    public Map<String, String> getSyncedTables() {
        return mDb.getSyncedTables();
    }

    @Override
    public int getVersion() {
        return mDb.getVersion();
    }

    @Override
    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return mDb.isDatabaseIntegrityOk();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return mDb.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isDbLockedByOtherThreads() {
        return mDb.isDbLockedByOtherThreads();
    }

    @Override
    public boolean isOpen() {
        return mDb.isOpen();
    }

    @Override
    public boolean isReadOnly() {
        return mDb.isReadOnly();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return mDb.isWriteAheadLoggingEnabled();
    }

    @Override
    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    @Override
    public boolean yieldIfContended() {
        return mDb.yieldIfContended();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return mDb.yieldIfContendedSafely();
    }

    /**
     * Swaps the wrapped handle in place and returns this, so one wrapper can be reused and the
     * call chained, as in setDatabase(db).getPath().
     */
    public SQLiteDatabaseImpl setDatabase(SQLiteDatabase db) {
        mDb = db;
        return this;
    }


    /**
     * Stores the handle as given with no null check; a null only fails on the first forwarded
     * call.
     */
    public SQLiteDatabaseImpl(SQLiteDatabase SQLiteDatabase) {
        this.mDb = SQLiteDatabase;
    }


    /**
     * Static helper that deletes the database at file through WCDB; it needs no open handle and
     * does not touch mDb.
     */
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * Static pass-through to WCDB; it uses no instance state.
     */
    public static String findEditTable(String tables) {
        return SQLiteDatabase.findEditTable(tables);
    }

    /**
     * True only when newVersion is greater than the stored version: with stored version 3,
     * newVersion 4 gives true and newVersion 3 gives false.
     */
    @Override
    public boolean needUpgrade(int newVersion) {
        return mDb.needUpgrade(newVersion);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        mDb.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public void setLocale(Locale locale) {
        mDb.setLocale(locale);
    }

    @Override
    public void setLockingEnabled(boolean lockingEnabled) {
        mDb.setLockingEnabled(lockingEnabled);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        mDb.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return mDb.setMaximumSize(numBytes);
    }

    @Override
    public void setPageSize(long numBytes) {
        mDb.setPageSize(numBytes);
    }

    @Override
    public void setVersion(int version) {
        // Writes the schema version that getVersion reads back and that needUpgrade compares
        // against.
        mDb.setVersion(version);
    }

    /**
     * A null listener starts a plain transaction with no listener attached.
     */
    @Override
    public void beginTransactionWithListener(final ISQLiteTransactionListener transactionListener) {
        if (transactionListener == null) {
            mDb.beginTransaction();
            return;
        }
        // Adapts the caller's listener to the Android listener type WCDB expects; each callback is
        // handed straight through.
        SQLiteTransactionListener wcdbListener = new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                transactionListener.onBegin();
            }

            @Override
            public void onCommit() {
                transactionListener.onCommit();
            }

            @Override
            public void onRollback() {
                transactionListener.onRollback();
            }
        };
        // WCDB fires onBegin on the adapter, then onCommit or onRollback when the transaction
        // ends.
        mDb.beginTransactionWithListener(wcdbListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(final ISQLiteTransactionListener transactionListener) {
        // As with the exclusive form, a null listener begins a transaction with no listener.
        if (transactionListener == null) {
            mDb.beginTransactionNonExclusive();
            return;
        }
        // Built the same way as in beginTransactionWithListener; only the begin call below
        // differs.
        SQLiteTransactionListener wcdbListener = new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                transactionListener.onBegin();
            }

            @Override
            public void onCommit() {
                transactionListener.onCommit();
            }

            @Override
            public void onRollback() {
                transactionListener.onRollback();
            }
        };
        mDb.beginTransactionWithListenerNonExclusive(wcdbListener);
    }

    @Override
    public ISQLiteStatement compileStatement(String sql) throws SQLException {
        // Compiles a new WCDB statement on every call and wraps it. close() on the wrapper closes
        // the statement, so each caller must close what it compiles.
        return new SQLiteStatementImpl(mDb.compileStatement(sql));
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mDb.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        // The SQL is logged after a bare prefix with no separator, e.g. "DELETE FROM t" is logged
        // as "imsdkdbDELETE FROM t". Logging happens before execution, so SQL that fails is logged
        // too.
        IMLog.dbFlow("imsdkdb" + sql);
        mDb.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        // Unlike the one-argument form, this overload writes no log line; the bind values go to
        // WCDB separately from the SQL text.
        mDb.execSQL(sql, bindArgs);
    }

    @Override
    public void markTableSyncable(String table, String deletedTable) {
        mDb.markTableSyncable(table, deletedTable);
    }

    @Override
    public void validateSql(String sql, CancellationSignal cancelationSignal) {
        // No SQL validation is performed here.
    }

    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs) {
        // Logged the same way as execSQL, before the query runs; the WCDB cursor is wrapped in
        // CursorImpl.
        IMLog.dbFlow("imsdkdb" + sql);
        return new CursorImpl(mDb.rawQuery(sql, selectionArgs));
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return mDb.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        // Returns WCDB's row id for the new row. When values is empty, the nullColumnHack column
        // is filled with NULL, because SQLite cannot insert a row with no columns.
        return mDb.insert(tableName, nullColumnHack, values);
    }

    @Override
    public long insertOrReplace(String tableName, String nullColumnHack, ContentValues values) {
        // Uses the REPLACE conflict rule, like replace() below: a row that clashes on a unique or
        // primary key is deleted and the new row is inserted in its place.
        return mDb.insertWithOnConflict(tableName, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public long insertOrThrow(String tableName, String nullColumnHack, ContentValues values) throws SQLException {
        // Does the same insert as insert(), but an error is thrown as SQLException instead of
        // being reported through the return value.
        return mDb.insertOrThrow(tableName, nullColumnHack, values);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return mDb.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException {
        // Uses the same REPLACE rule as replace(), but throws SQLException on error.
        return mDb.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        mDb.markTableSyncable(table, foreignKey, updateTable);
    }

    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        IMLog.dbFlow("imsdkdb" + sql);
        // The caller's signal is not passed on, because WCDB takes its own CancellationSignal
        // type; null is given here.
        return new CursorImpl(mDb.rawQuery(sql, selectionArgs, null));
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        // conflictAlgorithm is expected to be one of the SQLiteDatabase.CONFLICT_ constants, such
        // as the CONFLICT_REPLACE used by insertOrReplace.
        return mDb.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows WCDB reports as changed; a null whereClause updates every
        // row.
        return mDb.update(table, values, whereClause, whereArgs);
    }

    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        // Stays null when no factory is given, and that null is then handed to WCDB as the
        // factory.
        SQLiteDatabase.CursorFactory wcdbFactory = null;
        if (cursorFactory != null) {
            wcdbFactory = new SQLiteDatabase.CursorFactory() {
                @Override
                public com.tencent.wcdb.Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
                        SQLiteProgram query) {
                    // Each cursor WCDB asks for gets fresh wrappers around the database, driver
                    // and program it supplies.
                    SQLiteDatabaseImpl sqliteDatabase = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    // The caller's factory builds the cursor from wrapped objects only.
                    ICursor wrapperCursor = cursorFactory.newCursor(sqliteDatabase, sqliteCursorDriver, editTable, sqliteQuery);
                    return wrapperCursor == null ? null : (com.tencent.wcdb.Cursor) wrapperCursor;
                }

                @Override
                public SQLiteProgram newQuery(SQLiteDatabase sqLiteDatabase, String s, Object[] objects,
                        com.tencent.wcdb.support.CancellationSignal cancellationSignal) {
                    // WCDB's default cursor factory builds the query program.
                    return SQLiteCursor.FACTORY.newQuery(sqLiteDatabase, s, objects, cancellationSignal);
                }
            };
        }
        // WCDB calls the adapter's newCursor while it runs the query, and the cursor it yields is
        // wrapped in CursorImpl.
        return new CursorImpl(mDb.rawQueryWithFactory(wcdbFactory, sql, selectionArgs, editTable));
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public ICursor rawQueryWithFactory(final ISQLiteDatabase.ICursorFactory cursorFactory, String sql,
            String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        // Set up exactly as in the four-argument rawQueryWithFactory; only the final call differs.
        SQLiteDatabase.CursorFactory wcdbFactory = null;
        if (cursorFactory != null) {
            wcdbFactory = new SQLiteDatabase.CursorFactory() {
                @Override
                public com.tencent.wcdb.Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
                        SQLiteProgram query) {
                    SQLiteDatabaseImpl sqliteDatabase = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor wrapperCursor = cursorFactory.newCursor(sqliteDatabase, sqliteCursorDriver, editTable, sqliteQuery);
                    return wrapperCursor == null ? null : (com.tencent.wcdb.Cursor) wrapperCursor;
                }

                @Override
                public SQLiteProgram newQuery(SQLiteDatabase sqLiteDatabase, String s, Object[] objects,
                        com.tencent.wcdb.support.CancellationSignal cancellationSignal) {
                    // Cursor creation is the only step customised; building the program stays with
                    // WCDB's stock factory.
                    return SQLiteCursor.FACTORY.newQuery(sqLiteDatabase, s, objects, cancellationSignal);
                }
            };
        }
        // As in the cancellable rawQuery, the caller's signal is not passed on, and null is given
        // to WCDB.
        return new CursorImpl(mDb.rawQueryWithFactory(wcdbFactory, sql, selectionArgs, editTable, null));
    }

    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        // WCDB assembles a SELECT from the parts and leaves out each clause whose argument is
        // null, e.g. a null orderBy adds no ORDER BY.
        return new CursorImpl(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // limit goes after LIMIT as text, e.g. "20" returns at most 20 rows; null means no LIMIT
        // clause.
        return new CursorImpl(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // Setting distinct to true makes the statement SELECT DISTINCT, which drops duplicate
        // result rows.
        return new CursorImpl(mDb.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public ICursor queryWithFactory(final ISQLiteDatabase.ICursorFactory cursorFactory, boolean distinct,
            String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        // Null when no factory is given; otherwise it is an adapter built like the one in
        // rawQueryWithFactory.
        SQLiteDatabase.CursorFactory wcdbFactory = null;
        if (cursorFactory != null) {
            wcdbFactory = new SQLiteDatabase.CursorFactory() {
                @Override
                public com.tencent.wcdb.Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
                        SQLiteProgram query) {
                    SQLiteDatabaseImpl sqliteDatabase = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor wrapperCursor = cursorFactory.newCursor(sqliteDatabase, sqliteCursorDriver, editTable, sqliteQuery);
                    return wrapperCursor == null ? null : (com.tencent.wcdb.Cursor) wrapperCursor;
                }

                @Override
                public SQLiteProgram newQuery(SQLiteDatabase sqLiteDatabase, String s, Object[] objects,
                        com.tencent.wcdb.support.CancellationSignal cancellationSignal) {
                    return SQLiteCursor.FACTORY.newQuery(sqLiteDatabase, s, objects, cancellationSignal);
                }
            };
        }
        // WCDB builds the SELECT from the parts as query does, creating the cursor through the
        // adapter when there is one.
        return new CursorImpl(mDb.queryWithFactory(wcdbFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        // Runs the same query as the overload without a signal; the cancellationSignal argument is
        // not used.
        return new CursorImpl(mDb.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public ICursor queryWithFactory(final ISQLiteDatabase.ICursorFactory cursorFactory, boolean distinct,
            String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        // Same adapter setup as the other queryWithFactory.
        SQLiteDatabase.CursorFactory wcdbFactory = null;
        if (cursorFactory != null) {
            wcdbFactory = new SQLiteDatabase.CursorFactory() {
                @Override
                public com.tencent.wcdb.Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
                        SQLiteProgram query) {
                    SQLiteDatabaseImpl sqliteDatabase = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteCursorDriver = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor wrapperCursor = cursorFactory.newCursor(sqliteDatabase, sqliteCursorDriver, editTable, sqliteQuery);
                    return wrapperCursor == null ? null : (com.tencent.wcdb.Cursor) wrapperCursor;
                }

                @Override
                public SQLiteProgram newQuery(SQLiteDatabase sqLiteDatabase, String s, Object[] objects,
                        com.tencent.wcdb.support.CancellationSignal cancellationSignal) {
                    return SQLiteCursor.FACTORY.newQuery(sqLiteDatabase, s, objects, cancellationSignal);
                }
            };
        }
        // The cancellationSignal argument is not forwarded; the call is identical to the overload
        // without it.
        return new CursorImpl(mDb.queryWithFactory(wcdbFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }
}
