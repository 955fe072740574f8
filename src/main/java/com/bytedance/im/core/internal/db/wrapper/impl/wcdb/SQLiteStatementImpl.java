/*
 * Wraps one compiled WCDB SQLiteStatement behind ISQLiteStatement, forwarding binding, execution
 * and close to it. Values are bound by 1-based index, and the statement runs through an execute or
 * simpleQuery method. clearBindings allows rebinding for another run before close releases the
 * statement.
 */
package com.bytedance.im.core.internal.db.wrapper.impl.wcdb;

import android.os.ParcelFileDescriptor;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.tencent.wcdb.database.SQLiteStatement;

public class SQLiteStatementImpl implements ISQLiteStatement {
    private SQLiteStatement sqLiteStatement;

    @Override
    public void clearBindings() {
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
        // Returns the row id of the row the statement inserted.
        return sqLiteStatement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        // Returns how many rows the UPDATE or DELETE changed.
        return sqLiteStatement.executeUpdateDelete();
    }

    @Override
    public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        return null;
    }

    @Override
    public long simpleQueryForLong() {
        // Reads the first column of the first result row.
        return sqLiteStatement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return sqLiteStatement.simpleQueryForString();
    }

    public SQLiteStatementImpl(SQLiteStatement statement) {
        sqLiteStatement = statement;
    }

    @Override
    public void bindAllArgsAsStrings(String[] bindArgs) {
        // Binds bindArgs[i] to index i + 1, e.g. {"a", "b"} binds "a" to 1 and "b" to 2.
        sqLiteStatement.bindAllArgsAsStrings(bindArgs);
    }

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
}
