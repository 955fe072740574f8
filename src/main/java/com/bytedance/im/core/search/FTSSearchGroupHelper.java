package com.bytedance.im.core.search;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;

/**
 * The search table of group conversations (fts_group), made with the store and added to older stores.
 */
public final class FTSSearchGroupHelper {

    private static final FTSSearchGroupHelper sInstance = new FTSSearchGroupHelper();

    public static FTSSearchGroupHelper getInstance() {
        return sInstance;
    }

    public void onCreate(ISQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS fts_group(conversation_id TEXT PRIMARY KEY, name TEXT, member_names TEXT)");
    }

    /** A store older than the version that brought this table gets it now. */
    public void onUpdate(ISQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < IMDBHelper.DB_IM_SEARCH) {
            onCreate(db);
        }
    }
}
