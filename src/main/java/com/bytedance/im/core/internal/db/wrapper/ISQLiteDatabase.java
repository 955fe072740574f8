/*
 * Describes a SQLite database in engine-neutral types: transactions, connection settings, schema
 * statements, and inserts, updates, deletes and queries. Results come back as ICursor and compiled
 * statements as ISQLiteStatement, so callers such as IMDBProxy hold only this interface. A
 * transaction runs from a begin call to endTransaction. IMDBProxy marks it successful just before
 * ending it when it should commit, and ends it without that mark to roll it back.
 */
package com.bytedance.im.core.internal.db.wrapper;

import android.content.ContentValues;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The IM store's database, whichever engine opened it (Android's SQLite or WCDB).
 */
public interface ISQLiteDatabase {

    /**
     * Makes the cursor of a query from the engine's database, driver and program, wrapped.
     */
    interface ICursorFactory {
        ICursor newCursor(ISQLiteDatabase db, ISQLiteCursorDriver masterQuery, String editTable, ISQLiteQuery query);
    }

    void beginTransaction();

    void beginTransactionNonExclusive();

    void close();

    void disableWriteAheadLogging();

    boolean enableWriteAheadLogging();

    void endTransaction();

    List<Pair<String, String>> getAttachedDbs();

    long getMaximumSize();

    long getPageSize();

    String getPath();

    Map<String, String> getSyncedTables();

    int getVersion();

    boolean inTransaction();

    boolean isDatabaseIntegrityOk();

    boolean isDbLockedByCurrentThread();

    boolean isDbLockedByOtherThreads();

    boolean isOpen();

    boolean isReadOnly();

    boolean isWriteAheadLoggingEnabled();

    /**
     * Has effect only between a begin call and endTransaction; IMDBProxy.endTransaction calls it
     * only when its success flag is true.
     */
    void setTransactionSuccessful();

    boolean yieldIfContended();

    boolean yieldIfContendedSafely();

    /**
     * Runs one statement that returns no rows; reading rows goes through rawQuery or query.
     */
    void execSQL(String sql);

    boolean needUpgrade(int newVersion);

    void setForeignKeyConstraintsEnabled(boolean enable);

    void setLocale(Locale locale);

    void setLockingEnabled(boolean lockingEnabled);

    void setMaxSqlCacheSize(int cacheSize);

    long setMaximumSize(long numBytes);

    void setPageSize(long numBytes);

    void setVersion(int version);

    void beginTransactionWithListener(ISQLiteTransactionListener transactionListener);

    void beginTransactionWithListenerNonExclusive(ISQLiteTransactionListener transactionListener);

    ISQLiteStatement compileStatement(String sql);

    boolean yieldIfContendedSafely(long sleepAfterYieldDelay);

    void markTableSyncable(String table, String deletedTable);

    void validateSql(String sql, CancellationSignal cancellationSignal);

    /**
     * bindArgs fill the statement's ? placeholders in order.
     */
    void execSQL(String sql, Object[] bindArgs);

    /**
     * selectionArgs are bound as strings to the ? placeholders in order; IMDBProxy passes its
     * arguments straight through and returns null itself when no database is open.
     */
    ICursor rawQuery(String sql, String[] selectionArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * IMDBProxy uses this to replace a row with the same primary key, for example a second msg_kv
     * row with the same msg_uuid and key, and treats -1 as failure.
     */
    long insertOrReplace(String table, String nullColumnHack, ContentValues values);

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    long replace(String table, String nullColumnHack, ContentValues initialValues);

    long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues);

    void markTableSyncable(String table, String foreignKey, String updateTable);

    ICursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal);

    /**
     * conflictAlgorithm selects what happens when the new row breaks a uniqueness or key
     * constraint.
     */
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    ICursor rawQueryWithFactory(ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable);

    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);

    ICursor rawQueryWithFactory(ICursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal);

    ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * limit is SQL text rather than a number, such as "20", or "10,20" to skip 10 rows and return
     * the next 20.
     */
    ICursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    ICursor queryWithFactory(ICursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    ICursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);

    ICursor queryWithFactory(ICursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
}
