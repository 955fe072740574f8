/*
 * Supplies the CREATE statement for conversation_kv, which holds one value per key per
 * conversation under a composite primary key, and an index on conversation_id; no rows are read or
 * written here.
 */
package com.bytedance.im.core.internal.db;

/**
 * Table conversation_kv: local key-values of conversations.
 */
public final class IMConversationKvDao {

    private IMConversationKvDao() {
    }

    public static String getCreator() {
        return "CREATE TABLE IF NOT EXISTS conversation_kv(conversation_id TEXT NOT NULL, key TEXT NOT NULL, value TEXT,"
                + " PRIMARY KEY(conversation_id,key))";
    }

    public static String getIndexCreator() {
        return "CREATE INDEX IF NOT EXISTS CONVERSATION_KV_INDEX ON conversation_kv(conversation_id)";
    }
}
