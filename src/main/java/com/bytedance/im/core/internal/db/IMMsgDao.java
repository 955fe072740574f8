/*
 * Persists messages in the msg table keyed by uuid and rebuilds Message objects with their
 * attachments. Writes map every field through toValues and then store attachments through
 * IMAttachmentDao. Every row read goes through query, which reads rows with read, closes the
 * cursor and then loads attachments per message. Aggregate helpers count unread messages and
 * return min and max indexes in single SQL queries, and addOrderIndex shifts a message's order in
 * place. Maps and property lists are stored as Gson JSON text.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table msg: one row a message, keyed by its client id (uuid); its attachments are in attchment.
 */
public final class IMMsgDao {

    private static final String TABLE = "msg";

    /**
     * The table's columns, with their SQL types.
     */
    public enum DBMsgColumn {
        COLUMN_MSG_ID("msg_uuid", "text primary key"),
        COLUMN_SERVER_ID("msg_server_id", "bigint"),
        COLUMN_CONVERSATION_ID("conversation_id", "text not null"),
        COLUMN_CONVERSATION_SHORT_ID("conversation_short_id", "bigint"),
        COLUMN_CONVERSATION_TYPE("conversation_type", "integer"),
        COLUMN_MSG_TYPE("type", "integer"),
        COLUMN_INDEX_IN_CONVERSATION("index_in_conversation", "bigint"),
        COLUMN_ORDER_INDEX("order_index", "bigint"),
        COLUMN_STATUS("status", "integer"),
        COLUMN_SVR_STATUS("svr_status", "integer"),
        COLUMN_VERSION("version", "bigint"),
        COLUMN_DELETED("deleted", "integer"),
        COLUMN_CREATE_TIME("created_time", "bigint"),
        COLUMN_SENDER("sender", "bigint"),
        COLUMN_CONTENT("content", "text"),
        COLUMN_EXT("ext", "text"),
        COLUMN_LOCAL_INFO("local_info", "text"),
        COLUMN_READ_STATUS("read_status", "integer"),
        COLUMN_SEC_SENDER("sec_sender", "text"),
        COLUMN_PROPERTY_LIST("property_list", "text"),
        COLUMN_INDEX_IN_CONVERSATION_V2("index_in_conversation_v2", "bigint default 0"),
        COLUMN_TABLE_FLAG("table_flag", "integer default 0");

        public final String key;
        public final String type;

        DBMsgColumn(String key, String type) {
            this.key = key;
            this.type = type;
        }
    }

    private IMMsgDao() {
    }

    /**
     * Joins "key type," for each column, then drops the last comma before ");".
     */
    public static String getCreator() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + "(");
        for (DBMsgColumn column : DBMsgColumn.values()) {
            sb.append(column.key).append(" ").append(column.type).append(",");
        }
        return sb.substring(0, sb.length() - 1) + ");";
    }

    /**
     * The third index covers (conversation_id, index_in_conversation), the pair that
     * computeUnreadMsgCount, getMinIndex and getMaxIndex filter on; the first indexes msg_uuid,
     * which is already the primary key.
     */
    public static String[] getIndexCreator() {
        return new String[]{
                "CREATE INDEX IF NOT EXISTS MSG_UUID_INDEX ON " + TABLE + "(" + DBMsgColumn.COLUMN_MSG_ID.key + ")",
                "CREATE INDEX IF NOT EXISTS MSG_SERVER_ID_INDEX ON " + TABLE + "(" + DBMsgColumn.COLUMN_SERVER_ID.key + ")",
                "CREATE INDEX IF NOT EXISTS MSG_CONVERSATION_INDEX ON " + TABLE + "("
                        + DBMsgColumn.COLUMN_CONVERSATION_ID.key + "," + DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key + ")"
        };
    }

    /** Writes the message, replacing the stored one with the same uuid, and its attachments. */
    public static boolean insertMessage(Message message) {
        if (message == null || message.invalid()) {
            return false;
        }
        // Insert-or-replace on the uuid key overwrites a stored message's row whole. Attachments
        // are written only after the row succeeded and only when the list is set, and their result
        // doesn't affect the return.
        boolean ok = IMDBProxy.insertOrReplace(TABLE, toValues(message)) >= 0;
        if (ok && message.getAttachments() != null) {
            IMAttachmentDao.insertAttachments(message.getUuid(), message.getAttachments());
        }
        return ok;
    }

    /** Writes back a stored message; false when it is not stored. */
    public static boolean updateMessage(Message message) {
        if (message == null || message.invalid()) {
            return false;
        }
        boolean ok = IMDBProxy.update(TABLE, toValues(message), DBMsgColumn.COLUMN_MSG_ID.key + "=?",
                new String[]{message.getUuid()}) > 0;
        // Attachments are written only after a matched update; when no row has this uuid, nothing
        // else is written.
        if (ok && message.getAttachments() != null) {
            IMAttachmentDao.insertAttachments(message.getUuid(), message.getAttachments());
        }
        return ok;
    }

    /**
     * Attachments are removed first, whatever the outcome; the return tells only whether a msg row
     * was deleted, so it is false for an unknown uuid.
     */
    public static boolean deleteMessage(String uuid) {
        IMAttachmentDao.delete(uuid);
        return IMDBProxy.delete(TABLE, DBMsgColumn.COLUMN_MSG_ID.key + "=?", new String[]{uuid}) > 0;
    }

    /**
     * Removes only msg rows of the conversation; called by IMConversationDao.deleteConversation.
     */
    public static void deleteConversationMessages(String conversationId) {
        IMDBProxy.delete(TABLE, DBMsgColumn.COLUMN_CONVERSATION_ID.key + "=?", new String[]{conversationId});
    }

    /**
     * msg_server_id is indexed but not unique and the query sets no order, so when several rows
     * match, SQLite decides which comes first; no match gives null.
     */
    public static Message getMsg(long serverMsgId) {
        List<Message> list = query(DBMsgColumn.COLUMN_SERVER_ID.key + "=?", new String[]{String.valueOf(serverMsgId)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * An empty uuid returns null without a query; the uuid is the primary key, so at most one row
     * matches.
     */
    public static Message getMsgByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        List<Message> list = query(DBMsgColumn.COLUMN_MSG_ID.key + "=?", new String[]{uuid}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest message of the conversation that is not deleted, or null. */
    public static Message getLastMsg(String conversationId) {
        // Long.MAX_VALUE as the bound lets every order index below it qualify, and a limit of 1
        // with the DESC order picks the highest.
        List<Message> list = getMessageList(conversationId, Long.MAX_VALUE, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Up to limit messages of the conversation that come before the given order, newest first;
     * deleted ones are left out.
     */
    public static List<Message> getMessageList(String conversationId, long beforeOrderIndex, int limit) {
        // beforeOrderIndex is exclusive, so paging can pass the last order index it received.
        // limit is clamped with Math.max before it is concatenated into the SQL text, so a
        // negative limit gives LIMIT 0 and an empty list, and limit 20 yields "order_index DESC
        // LIMIT 20".
        return query(DBMsgColumn.COLUMN_CONVERSATION_ID.key + "=? AND " + DBMsgColumn.COLUMN_ORDER_INDEX.key + "<? AND "
                        + DBMsgColumn.COLUMN_DELETED.key + "=0",
                new String[]{conversationId, String.valueOf(beforeOrderIndex)},
                DBMsgColumn.COLUMN_ORDER_INDEX.key + " DESC LIMIT " + Math.max(0, limit));
    }

    /**
     * How many messages of other members the conversation has with an index above fromIndex and at
     * most toIndex: the messages that reading up to toIndex reads.
     */
    public static long computeUnreadMsgCount(String conversationId, long fromIndex, long toIndex, long selfUid) {
        // fromIndex is exclusive and toIndex inclusive. With fromIndex 10, toIndex 15 and five
        // undeleted messages at 11 to 15, two of them sent by selfUid, the count is 3. 0 is passed
        // as queryLong's fallback.
        return IMDBProxy.queryLong("SELECT COUNT(*) FROM " + TABLE + " WHERE " + DBMsgColumn.COLUMN_CONVERSATION_ID.key
                        + "=? AND " + DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key + ">? AND "
                        + DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key + "<=? AND " + DBMsgColumn.COLUMN_SENDER.key
                        + "<>? AND " + DBMsgColumn.COLUMN_DELETED.key + "=0",
                new String[]{conversationId, String.valueOf(fromIndex), String.valueOf(toIndex), String.valueOf(selfUid)}, 0);
    }

    /** The lowest index among the conversation's stored messages; 0 when it has none. */
    public static long getMinIndex(String conversationId) {
        // index_in_conversation>0 leaves out rows with a zero or negative index, so they never
        // become the minimum; getMaxIndex has no such filter.
        return IMDBProxy.queryLong("SELECT MIN(" + DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key + ") FROM " + TABLE
                + " WHERE " + DBMsgColumn.COLUMN_CONVERSATION_ID.key + "=? AND " + DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key
                + ">0", new String[]{conversationId}, 0);
    }

    /** The highest index among the conversation's stored messages; 0 when it has none. */
    public static long getMaxIndex(String conversationId) {
        return IMDBProxy.queryLong("SELECT MAX(" + DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key + ") FROM " + TABLE
                + " WHERE " + DBMsgColumn.COLUMN_CONVERSATION_ID.key + "=?", new String[]{conversationId}, 0);
    }

    /** Moves the message at the given order of the conversation later by delta. */
    public static void addOrderIndex(String conversationId, long delta, long orderIndex) {
        // Only rows whose order_index equals orderIndex exactly are moved. For example, delta 2
        // and orderIndex 500 set such a row to 502, and a row already at 502 is untouched. The
        // values are bound through execSQL's argument array.
        IMDBProxy.execSQL("UPDATE " + TABLE + " SET " + DBMsgColumn.COLUMN_ORDER_INDEX.key + "="
                        + DBMsgColumn.COLUMN_ORDER_INDEX.key + "+? WHERE " + DBMsgColumn.COLUMN_CONVERSATION_ID.key
                        + "=? AND " + DBMsgColumn.COLUMN_ORDER_INDEX.key + "=?",
                new Object[]{delta, conversationId, orderIndex});
    }

    /**
     * order is appended after ORDER BY as raw SQL, or left out when null. Query errors are logged
     * and the rows read so far are kept. Attachments are loaded after the cursor is closed, with
     * one IMAttachmentDao lookup per message.
     */
    private static List<Message> query(String where, String[] args, String order) {
        List<Message> result = new ArrayList<>();
        ICursor cursor = null;
        try {
            cursor = IMDBProxy.rawQuery("SELECT * FROM " + TABLE + " WHERE " + where
                    + (order == null ? "" : " ORDER BY " + order), args);
            while (cursor != null && cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } catch (Exception e) {
            IMLog.e("IMMsgDao query", e);
        } finally {
            IMDBHelper.close(cursor);
        }
        for (Message message : result) {
            message.setAttachments(IMAttachmentDao.getAttachments(message.getUuid()));
        }
        return result;
    }

    /**
     * Parses a JSON object into a string map; null input or the text "null" gives null.
     */
    private static Map<String, String> map(String json) {
        return GsonUtil.GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Reads each column by name, so the table's column order doesn't matter; attachments are set
     * by query, not here.
     */
    private static Message read(ICursor c) {
        Message m = new Message();
        m.setUuid(c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_MSG_ID.key)));
        m.setMsgId(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_SERVER_ID.key)));
        m.setConversationId(c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_CONVERSATION_ID.key)));
        m.setConversationShortId(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_CONVERSATION_SHORT_ID.key)));
        m.setConversationType(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_CONVERSATION_TYPE.key)));
        m.setMsgType(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_MSG_TYPE.key)));
        m.setIndex(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key)));
        m.setOrderIndex(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_ORDER_INDEX.key)));
        m.setMsgStatus(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_STATUS.key)));
        m.setSvrStatus(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_SVR_STATUS.key)));
        m.setVersion(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_VERSION.key)));
        // deleted is kept as the raw integer, which getMessageList and computeUnreadMsgCount
        // compare with 0.
        m.setDeleted(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_DELETED.key)));
        m.setCreatedAt(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_CREATE_TIME.key)));
        m.setSender(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_SENDER.key)));
        m.setContent(c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_CONTENT.key)));
        m.setExt(map(c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_EXT.key))));
        m.setLocalExt(map(c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_LOCAL_INFO.key))));
        m.setReadStatus(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_READ_STATUS.key)));
        m.setSecSender(c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_SEC_SENDER.key)));
        // property_list is NULL when the map was null on write, and Gson then yields null.
        m.setPropertyItemListMap(GsonUtil.GSON.<Map<String, List<LocalPropertyItem>>>fromJson(
                c.getString(c.getColumnIndex(DBMsgColumn.COLUMN_PROPERTY_LIST.key)),
                new TypeToken<HashMap<String, List<LocalPropertyItem>>>() {
                }.getType()));
        m.setIndexInConversationV2(c.getLong(c.getColumnIndex(DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION_V2.key)));
        m.setTableFlag(c.getInt(c.getColumnIndex(DBMsgColumn.COLUMN_TABLE_FLAG.key)));
        return m;
    }

    /**
     * Sets every column, so insertOrReplace and update both rewrite the whole row.
     */
    private static ContentValues toValues(Message m) {
        ContentValues v = new ContentValues();
        v.put(DBMsgColumn.COLUMN_MSG_ID.key, m.getUuid());
        v.put(DBMsgColumn.COLUMN_SERVER_ID.key, m.getMsgId());
        v.put(DBMsgColumn.COLUMN_CONVERSATION_ID.key, m.getConversationId());
        v.put(DBMsgColumn.COLUMN_CONVERSATION_SHORT_ID.key, m.getConversationShortId());
        v.put(DBMsgColumn.COLUMN_CONVERSATION_TYPE.key, m.getConversationType());
        v.put(DBMsgColumn.COLUMN_MSG_TYPE.key, m.getMsgType());
        v.put(DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION.key, m.getIndex());
        v.put(DBMsgColumn.COLUMN_ORDER_INDEX.key, m.getOrderIndex());
        v.put(DBMsgColumn.COLUMN_STATUS.key, m.getMsgStatus());
        v.put(DBMsgColumn.COLUMN_SVR_STATUS.key, m.getSvrStatus());
        v.put(DBMsgColumn.COLUMN_VERSION.key, m.getVersion());
        v.put(DBMsgColumn.COLUMN_DELETED.key, m.getDeleted());
        v.put(DBMsgColumn.COLUMN_CREATE_TIME.key, m.getCreatedAt());
        v.put(DBMsgColumn.COLUMN_SENDER.key, m.getSender());
        v.put(DBMsgColumn.COLUMN_CONTENT.key, m.getContent());
        // ext and local_info store Gson's text "null" for a null map, while property_list below
        // stores SQL NULL; both read back as null.
        v.put(DBMsgColumn.COLUMN_EXT.key, GsonUtil.GSON.toJson(m.getExt()));
        v.put(DBMsgColumn.COLUMN_LOCAL_INFO.key, GsonUtil.GSON.toJson(m.getLocalExt()));
        v.put(DBMsgColumn.COLUMN_READ_STATUS.key, m.getReadStatus());
        v.put(DBMsgColumn.COLUMN_SEC_SENDER.key, m.getSecSender());
        v.put(DBMsgColumn.COLUMN_PROPERTY_LIST.key, m.getPropertyItemListMap() == null ? null
                : GsonUtil.GSON.toJson(m.getPropertyItemListMap()));
        v.put(DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION_V2.key, m.getIndexInConversationV2());
        v.put(DBMsgColumn.COLUMN_TABLE_FLAG.key, m.getTableFlag());
        return v;
    }
}
