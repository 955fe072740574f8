/*
 * Keeps one row per mentioning message in the mention table, keyed by message uuid with its
 * conversation and index, and turns unread mentions back into full messages through IMMsgDao.
 * IMConversationDao reads them per conversation and clears them when a conversation is deleted.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Table mention: the messages that mention this user, until they are read.
 */
public final class IMMentionDao {

    private static final String TABLE = "mention";

    private IMMentionDao() {
    }

    public static String getCreator() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + "(msg_uuid TEXT PRIMARY KEY, conversation_id TEXT NOT NULL, msg_index BIGINT)";
    }

    /**
     * Replaces any row with the same uuid, so recording a mention twice leaves one row; any
     * non-negative result counts as success.
     */
    public static boolean insert(Message message) {
        ContentValues v = new ContentValues();
        v.put("msg_uuid", message.getUuid());
        v.put("conversation_id", message.getConversationId());
        v.put("msg_index", message.getIndex());
        return IMDBProxy.insertOrReplace(TABLE, v) >= 0;
    }

    public static boolean delete(String msgUuid) {
        return IMDBProxy.delete(TABLE, "msg_uuid=?", new String[]{msgUuid}) > 0;
    }

    public static void deleteAll(String conversationId) {
        IMDBProxy.delete(TABLE, "conversation_id=?", new String[]{conversationId});
    }

    /** The messages of the conversation after readIndex that mention this user, oldest first. */
    public static List<Message> getUnreadSelfMentionedMsg(String conversationId, long readIndex) {
        // Collects uuids first and closes the cursor before loading messages, so each getMsgByUuid
        // runs its own query outside this cursor. A query error is logged and the uuids read so
        // far are still resolved.
        List<String> uuids = new ArrayList<>();
        ICursor c = null;
        try {
            // msg_index>? is strict: with readIndex 10, a mention at 10 counts as read and one at
            // 11 is returned.
            c = IMDBProxy.rawQuery("SELECT msg_uuid FROM " + TABLE + " WHERE conversation_id=? AND msg_index>? ORDER BY msg_index",
                    new String[]{conversationId, String.valueOf(readIndex)});
            while (c != null && c.moveToNext()) {
                uuids.add(c.getString(0));
            }
        } catch (Exception e) {
            IMLog.e("IMMentionDao query", e);
        } finally {
            IMDBHelper.close(c);
        }
        List<Message> result = new ArrayList<>();
        for (String uuid : uuids) {
            Message message = IMMsgDao.getMsgByUuid(uuid);
            // Mentions whose message is no longer in msg are skipped rather than returned as null.
            if (message != null) {
                result.add(message);
            }
        }
        return result;
    }
}
