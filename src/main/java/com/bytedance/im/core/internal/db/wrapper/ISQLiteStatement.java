/*
 * Compiled statement wrapper: values are bound by 1-based index, then one execute method runs the
 * statement; executeInsert gives the new row id and executeUpdateDelete the number of changed
 * rows.
 */
package com.bytedance.im.core.internal.db.wrapper;

import android.os.ParcelFileDescriptor;

/**
 * A compiled statement of the IM store; bind indices start at 1.
 */
public interface ISQLiteStatement {

    void bindAllArgsAsStrings(String[] bindArgs);

    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindString(int index, String value);

    void clearBindings();

    void close();

    void execute();

    long executeInsert();

    int executeUpdateDelete();

    ParcelFileDescriptor simpleQueryForBlobFileDescriptor();

    long simpleQueryForLong();

    String simpleQueryForString();
}
