package com.bytedance.im.core.internal.db.wrapper.delegate;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;

/**
 * Opens the IM store's file with one engine and hands out the wrapped database.
 */
public interface IOpenHelper {

    ISQLiteDatabase getIWritableDatabase();

    void close();
}
