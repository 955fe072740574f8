/*
 * Declares create and upgrade callbacks for a helper that works on a WCDB SQLiteDatabase.
 */
package com.bytedance.im.core.internal.db.wrapper.delegate;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface IWcdbOpenHelper extends IOpenHelper {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
