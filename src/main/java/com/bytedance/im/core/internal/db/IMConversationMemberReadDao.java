package com.bytedance.im.core.internal.db;

/**
 * Table participant_read: how far each member of a conversation has read.
 */
public final class IMConversationMemberReadDao {

    private IMConversationMemberReadDao() {
    }

    public static String getCreator() {
        return "CREATE TABLE IF NOT EXISTS participant_read(user_id INTEGER NOT NULL, conversation_id TEXT,"
                + " min_index INTEGER, read_index INTEGER, read_order INTEGER)";
    }
}
