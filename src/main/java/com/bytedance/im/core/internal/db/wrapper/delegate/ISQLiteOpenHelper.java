/*
 * Declares create and upgrade callbacks for a helper that works on Android's built-in
 * SQLiteDatabase.
 */
package com.bytedance.im.core.internal.db.wrapper.delegate;

import android.database.sqlite.SQLiteDatabase;

public interface ISQLiteOpenHelper extends IOpenHelper {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
