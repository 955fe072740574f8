/*
 * Supplies the CREATE statement for msg_property_new; the key spans msg_uuid, key and
 * idempotent_id, so one message can hold several rows under one key, one per idempotent id.
 */
package com.bytedance.im.core.internal.db;

/**
 * Table msg_property_new: the property values of messages.
 */
public final class IMMsgPropertyDao {

    private IMMsgPropertyDao() {
    }

    public static String getCreator() {
        return "CREATE TABLE IF NOT EXISTS msg_property_new(msg_uuid TEXT, conversation_id TEXT NOT NULL, key TEXT,"
                + " idempotent_id TEXT, sender INTEGER, sender_sec TEXT, create_time INTEGER, value TEXT, deleted INTEGER,"
                + " version INTEGER, status INTEGER, PRIMARY KEY(msg_uuid,key,idempotent_id))";
    }
}
