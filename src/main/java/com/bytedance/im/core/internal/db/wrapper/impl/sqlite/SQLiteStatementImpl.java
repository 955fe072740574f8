/*
 * Adapts a platform SQLiteStatement to ISQLiteStatement, forwarding each call unchanged. The
 * statement is compiled once and can be rebound and run repeatedly until it is closed.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.sqlite;

import android.database.sqlite.SQLiteStatement;
import android.os.ParcelFileDescriptor;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;

public class SQLiteStatementImpl implements ISQLiteStatement {
    private SQLiteStatement sqLiteStatement;
    
    public SQLiteStatementImpl(SQLiteStatement statement) {
        this.sqLiteStatement = statement;
    }
    
    @Override
    public void bindAllArgsAsStrings(String[] bindArgs) {
        sqLiteStatement.bindAllArgsAsStrings(bindArgs);
    }
    
    /**
     * Bind indexes start at 1 and follow the order of the ? placeholders.
     */
    @Override
    public void bindBlob(int index, byte[] value) {
        sqLiteStatement.bindBlob(index, value);
    }
    
    @Override
    public void bindDouble(int index, double value) {
        sqLiteStatement.bindDouble(index, value);
    }
    
    @Override
    public void bindLong(int index, long value) {
        sqLiteStatement.bindLong(index, value);
    }
    
    @Override
    public void bindString(int index, String value) {
        sqLiteStatement.bindString(index, value);
    }
    
    @Override
    public void clearBindings() {
        // Clears every bound value, and unset values are treated as NULL.
        sqLiteStatement.clearBindings();
    }
    
    @Override
    public void close() {
        sqLiteStatement.close();
    }
    
    @Override
    public void execute() {
        sqLiteStatement.execute();
    }
    
    @Override
    public long executeInsert() {
        // Returns the inserted row ID, or -1 if nothing was inserted.
        return sqLiteStatement.executeInsert();
    }
    
    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows changed by an UPDATE or DELETE.
        return sqLiteStatement.executeUpdateDelete();
    }
    
    @Override
    public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        return sqLiteStatement.simpleQueryForBlobFileDescriptor();
    }
    
    @Override
    public long simpleQueryForLong() {
        // Reads the first column of the first row. If there are no rows, the platform throws
        // SQLiteDoneException.
        return sqLiteStatement.simpleQueryForLong();
    }
    
    @Override
    public String simpleQueryForString() {
        return sqLiteStatement.simpleQueryForString();
    }
}
