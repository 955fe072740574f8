/*
 * Creates fts_entity on the database it is handed and skips it if the table exists; the key pairs
 * entity_id with entity_type, so one id may appear once per type.
 */
package com.bytedance.im.core.internal.db.fts;

import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;

/**
 * Table fts_entity: the searchable text of conversations and messages.
 */
public final class IMFTSEntityDao {

    private IMFTSEntityDao() {
    }

    public static void createTable(ISQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS fts_entity(entity_id TEXT NOT NULL, entity_type INTEGER,"
                + " conversation_id TEXT, content TEXT, PRIMARY KEY(entity_id,entity_type))");
    }
}
