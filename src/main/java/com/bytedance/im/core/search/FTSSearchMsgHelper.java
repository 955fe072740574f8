package com.bytedance.im.core.search;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;

/**
 * The search table of messages (fts_msg), made with the store and added to older stores.
 */
public final class FTSSearchMsgHelper {

    private static final FTSSearchMsgHelper sInstance = new FTSSearchMsgHelper();

    public static FTSSearchMsgHelper getInstance() {
        return sInstance;
    }

    public void onCreate(ISQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS fts_msg(msg_uuid TEXT PRIMARY KEY, conversation_id TEXT, content TEXT, created_time BIGINT)");
    }

    /** A store older than the version that brought this table gets it now. */
    public void onUpdate(ISQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < IMDBHelper.DB_IM_SEARCH_WITH_CHAT_HISTORY) {
            onCreate(db);
        }
    }
}
