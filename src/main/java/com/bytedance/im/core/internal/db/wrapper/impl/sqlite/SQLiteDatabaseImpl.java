/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDatabase interface, so the rest of the code can
 * work against that interface. Almost every method passes its arguments straight to the wrapped
 * database in mDb and returns the result unchanged. Platform objects in results are wrapped first:
 * cursors in CursorImpl and compiled statements in SQLiteStatementImpl. Transaction listeners and
 * cursor factories go the other way, through anonymous platform adapters that call back into the
 * interface objects. The three static methods call SQLiteDatabase statics and never touch an
 * instance.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteTransactionListener;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SQLiteDatabaseImpl implements ISQLiteDatabase {
    /**
     * The platform database that every instance method delegates to. Nothing checks it for null,
     * so any call made while it is null throws NullPointerException. setDatabase can swap it in
     * place.
     */
    private SQLiteDatabase mDb;
    
    /**
     * Asks SQLite to free memory it holds but does not need. This applies to the whole process,
     * not just this database, and the result is the number of bytes released.
     */
    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }
    
    /**
     * Begins an exclusive transaction. Each call must be paired with endTransaction, and
     * setTransactionSuccessful must be called before that end or the work is rolled back.
     */
    @Override
    public void beginTransaction() {
        mDb.beginTransaction();
    }
    
    @Override
    public void beginTransactionNonExclusive() {
        // Begins an IMMEDIATE transaction, which lets readers on other connections carry on while
        // write-ahead logging is on. Pair it the same way as beginTransaction.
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
        // Returns false instead of enabling when the platform refuses, for example on an in-memory
        // database.
        return mDb.enableWriteAheadLogging();
    }
    
    @Override
    public void endTransaction() {
        // Commits only if setTransactionSuccessful was called at this level and no nested level
        // failed; otherwise it rolls back.
        mDb.endTransaction();
    }
    
    @Override
    public List<Pair<String, String>> getAttachedDbs() {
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
        // Runs SQLite's integrity check on the main database and any attached ones, which can be
        // slow on a large file.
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
        // Must be called inside a transaction and before its endTransaction. No further database
        // work should happen between this call and endTransaction.
        mDb.setTransactionSuccessful();
    }
    
    @Override
    public boolean yieldIfContended() {
        // When another thread is waiting for the lock, briefly ends and restarts the current
        // transaction, committing the work done so far. Returns true if it yielded.
        return mDb.yieldIfContended();
    }
    
    @Override
    public boolean yieldIfContendedSafely() {
        // Same as yieldIfContended, but the platform throws if transactions are nested.
        return mDb.yieldIfContendedSafely();
    }
    
    /**
     * Replaces the wrapped database and returns this instance so calls can be chained. The
     * previous database is not closed here.
     */
    public SQLiteDatabaseImpl setDatabase(SQLiteDatabase db) {
        mDb = db;
        return this;
    }
    
    /**
     * Stores the given database as is; a null is accepted without complaint.
     */
    public SQLiteDatabaseImpl(SQLiteDatabase db) {
        this.mDb = db;
    }
    
    /**
     * Deletes the database file together with its journal, shared-memory and write-ahead log
     * files. Returns true if any of them was removed.
     */
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }
    
    /**
     * Returns the first table name in a FROM-style list, cut at the first space or comma, so
     * "users u, messages" gives "users". An empty string makes the platform throw
     * IllegalStateException.
     */
    public static String findEditTable(String tables) {
        return SQLiteDatabase.findEditTable(tables);
    }
    
    @Override
    public void execSQL(String sql) throws SQLException {
        mDb.execSQL(sql);
    }
    
    @Override
    public boolean needUpgrade(int newVersion) {
        // Returns true only when newVersion is greater than the stored version. For example, with
        // stored version 3, passing 4 gives true and passing 3 gives false.
        return mDb.needUpgrade(newVersion);
    }
    
    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        // The platform refuses this call while a transaction is in progress.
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
        // The platform accepts only values from 0 through SQLiteDatabase.MAX_SQL_CACHE_SIZE.
        mDb.setMaxSqlCacheSize(cacheSize);
    }
    
    @Override
    public long setMaximumSize(long numBytes) {
        // Returns the size the platform actually set, which can differ from numBytes because the
        // maximum cannot go below the current size.
        return mDb.setMaximumSize(numBytes);
    }
    
    @Override
    public void setPageSize(long numBytes) {
        // The page size must be a power of two and only takes effect before any data is written to
        // the file.
        mDb.setPageSize(numBytes);
    }
    
    @Override
    public void setVersion(int version) {
        // Writes the user version that getVersion and needUpgrade read back.
        mDb.setVersion(version);
    }
    
    /**
     * A null listener begins an exclusive transaction with no callbacks, so a later endTransaction
     * ends the transaction opened here.
     */
    @Override
    public void beginTransactionWithListener(final ISQLiteTransactionListener transactionListener) {
        if (transactionListener == null) {
            mDb.beginTransactionWithListener(null);
            return;
        }
        SQLiteTransactionListener listener;
        // Bridges the platform callbacks to the interface listener. Each of onBegin, onCommit and
        // onRollback forwards with no extra work, so the listener sees the same calls in the same
        // order.
        listener = new SQLiteTransactionListener() {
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
        // The platform calls onBegin as the transaction starts, and onCommit or onRollback when
        // endTransaction runs.
        mDb.beginTransactionWithListener(listener);
    }
    
    @Override
    public void beginTransactionWithListenerNonExclusive(final ISQLiteTransactionListener transactionListener) {
        // Same as the exclusive variant: a null listener begins a transaction with no callbacks.
        if (transactionListener == null) {
            mDb.beginTransactionWithListenerNonExclusive(null);
            return;
        }
        SQLiteTransactionListener listener;
        // Same bridge as the exclusive variant; only the platform call below differs.
        listener = new SQLiteTransactionListener() {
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
        // Opens an IMMEDIATE transaction rather than an exclusive one.
        mDb.beginTransactionWithListenerNonExclusive(listener);
    }
    
    @Override
    public ISQLiteStatement compileStatement(String sql) throws SQLException {
        // The caller owns the returned statement and should close it. It can be reused by
        // rebinding arguments between executions.
        return new SQLiteStatementImpl(mDb.compileStatement(sql));
    }
    
    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        // If it yields, sleeps for sleepAfterYieldDelay milliseconds before starting again.
        return mDb.yieldIfContendedSafely(sleepAfterYieldDelay);
    }
    
    @Override
    public void markTableSyncable(String table, String deletedTable) {
        mDb.markTableSyncable(table, deletedTable);
    }
    
    @Override
    public void validateSql(String sql, CancellationSignal cancellationSignal) {
        // Compiles sql without running it and throws if it is invalid; the signal can cancel the
        // check.
        mDb.validateSql(sql, cancellationSignal);
    }
    
    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        // Binds bindArgs to the ? placeholders in order. The statement must not return rows.
        mDb.execSQL(sql, bindArgs);
    }
    
    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs) {
        // Each result is wrapped in a new CursorImpl, and closing it is left to the caller.
        return new CursorImpl(mDb.rawQuery(sql, selectionArgs));
    }
    
    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted when a whereClause is given. A null whereClause
        // removes every row.
        return mDb.delete(table, whereClause, whereArgs);
    }
    
    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row ID, or -1 when the platform logs an error instead of throwing.
        // nullColumnHack names a column to set to NULL when values is empty, because SQLite cannot
        // insert a completely empty row.
        return mDb.insert(table, nullColumnHack, values);
    }
    
    @Override
    public long insertOrReplace(String table, String nullColumnHack, ContentValues values) {
        // On a unique or primary-key clash, removes the old row and inserts the new one. Returns
        // the new row ID, or -1 on error.
        return mDb.insertWithOnConflict(table, nullColumnHack, values,
               SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        // Throws SQLException where insert would return -1.
        return mDb.insertOrThrow(table, nullColumnHack, values);
    }
    
    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        // Same REPLACE conflict handling as insertOrReplace, but through the platform's own
        // replace call.
        return mDb.replace(table, nullColumnHack, initialValues);
    }
    
    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues)
    throws SQLException {
        return mDb.replaceOrThrow(table, nullColumnHack, initialValues);
    }
    
    @Override
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        mDb.markTableSyncable(table, foreignKey, updateTable);
    }
    
    @Override
    public ICursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return new CursorImpl(mDb.rawQuery(sql, selectionArgs, cancellationSignal));
    }
    
    @Override
    public long insertWithOnConflict(String table, String nullColumnHack,
                                     ContentValues initialValues, int conflictAlgorithm) {
        // conflictAlgorithm takes one of the SQLiteDatabase.CONFLICT_* constants, for example
        // CONFLICT_IGNORE, which returns -1 and skips the row on a clash.
        return mDb.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }
    
    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed. A null whereClause updates every row.
        return mDb.update(table, values, whereClause, whereArgs);
    }
    
    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        SQLiteDatabase.CursorFactory factory;
        // A null cursorFactory lets the platform build its default cursor.
        if (cursorFactory != null) {
            // The platform calls this for each cursor it builds. It wraps the database, driver and
            // query in this package's wrappers, then casts the factory's result back to Cursor, so
            // that result must also be an android.database.Cursor or a ClassCastException is
            // thrown.
            factory = new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                    // Wraps the db argument that the platform passes in, which is a fresh wrapper
                    // rather than this instance.
                    SQLiteDatabaseImpl sqliteDb = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteMasterQuery = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor ret = cursorFactory.newCursor(sqliteDb, sqliteMasterQuery, editTable, sqliteQuery);
                    return ret == null ? null : (Cursor) ret;
                }
            };
        } else {
            factory = null;
        }
        // editTable names the table the resulting cursor may edit.
        return new CursorImpl(mDb.rawQueryWithFactory(factory, sql, selectionArgs, editTable));
    }
    
    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        // Like update, but applies conflictAlgorithm when a changed row clashes with a constraint.
        return mDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }
    
    @Override
    public ICursor rawQueryWithFactory(final ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable,
                                       CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory factory;
        // Same adapter as the four-argument rawQueryWithFactory; the only change is the added
        // cancellationSignal.
        if (cursorFactory != null) {
            factory = new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                    SQLiteDatabaseImpl sqliteDb = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteMasterQuery = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor ret = cursorFactory.newCursor(sqliteDb, sqliteMasterQuery, editTable, sqliteQuery);
                    return ret == null ? null : (Cursor) ret;
                }
            };
        } else {
            factory = null;
        }
        // If the signal is cancelled while the query runs, the platform throws
        // OperationCanceledException.
        return new CursorImpl(mDb.rawQueryWithFactory(factory, sql, selectionArgs, editTable, cancellationSignal));
    }
    
    @Override
    public ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy) {
        // Builds a SELECT from the parts given. Null columns returns every column, and a null
        // selection returns every row.
        return new CursorImpl(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }
    
    @Override
    public ICursor query(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy, String limit) {
        // limit is a LIMIT clause string such as "10", or "20,10" to skip 20 rows and return 10. A
        // null limit means no limit.
        return new CursorImpl(mDb.query(table, columns, selection,
                                        selectionArgs, groupBy, having,
                                        orderBy, limit));
    }
    
    @Override
    public ICursor query(boolean distinct, String table, String[] columns,
                         String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        // With distinct set to true, duplicate rows come back only once.
        return new CursorImpl(mDb.query(distinct, table, columns, selection,
                                        selectionArgs, groupBy, having, orderBy,
                                        limit));
    }
    
    @Override
    public ICursor queryWithFactory(final ICursorFactory cursorFactory,
                                    boolean distinct, String table, String[] columns,
                                    String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy, String limit) {
        SQLiteDatabase.CursorFactory factory;
        if (cursorFactory != null) {
            // Same cursor-factory adapter as in rawQueryWithFactory, so the factory's result must
            // also be an android.database.Cursor.
            factory = new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                    SQLiteDatabaseImpl sqliteDb = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteMasterQuery = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor ret = cursorFactory.newCursor(sqliteDb, sqliteMasterQuery, editTable, sqliteQuery);
                    return ret == null ? null : (Cursor) ret;
                }
            };
        } else {
            factory = null;
        }
        return new CursorImpl(mDb.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }
    
    @Override
    public ICursor query(boolean distinct, String table, String[] columns,
                         String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        // Cancelling the signal while the query runs makes the platform throw
        // OperationCanceledException.
        return new CursorImpl(mDb.query(distinct, table, columns, selection,
                                        selectionArgs, groupBy, having, orderBy,
                                        limit, cancellationSignal));
        
    }
    
    @Override
    public ICursor queryWithFactory(final ICursorFactory cursorFactory,
                                    boolean distinct, String table, String[] columns,
                                    String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory factory;
        if (cursorFactory != null) {
            // Same adapter again; here the cancellationSignal is also passed to the platform
            // query.
            factory = new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                    SQLiteDatabaseImpl sqliteDb = new SQLiteDatabaseImpl(db);
                    SQLiteCursorDriverImpl sqliteMasterQuery = new SQLiteCursorDriverImpl(masterQuery);
                    SQLiteQueryImpl sqliteQuery = new SQLiteQueryImpl(query);
                    ICursor ret = cursorFactory.newCursor(sqliteDb, sqliteMasterQuery, editTable, sqliteQuery);
                    return ret == null ? null : (Cursor) ret;
                }
            };
        } else {
            factory = null;
        }
        return new CursorImpl(mDb.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal));
    }
    
}
