/*
 * Supplies the SQL that creates msg_kv and its msg_uuid index; IF NOT EXISTS lets both statements
 * run again without error.
 */
package com.bytedance.im.core.internal.db;

/**
 * Table msg_kv: local key-values of messages.
 */
public final class IMMsgKvDao {

    private IMMsgKvDao() {
    }

    public static String getCreator() {
        // The composite primary key allows one value per key for each message.
        return "CREATE TABLE IF NOT EXISTS msg_kv(msg_uuid TEXT NOT NULL, key TEXT NOT NULL, value TEXT,"
                + " PRIMARY KEY(msg_uuid,key))";
    }

    public static String[] getIndexCreator() {
        return new String[]{"CREATE INDEX IF NOT EXISTS MSG_KV_INDEX ON msg_kv(msg_uuid)"};
    }
}
