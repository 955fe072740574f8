/*
 * Stores conversations in the conversation_list table and builds full Conversation objects from it
 * and from sibling tables. Writes go through toValues, which maps every field to a column; after a
 * successful write, the core and setting infos are stored through their own DAOs. Reads run
 * through query and read, and each row read triggers further lookups for core info, settings, the
 * last message and unread mentions. Deleting a conversation also clears its messages, members,
 * core and setting rows and mentions.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table conversation_list: one row a conversation, with its core and setting info kept in their
 * own tables.
 */
public final class IMConversationDao {

    /**
     * Table name, concatenated into every SQL statement built here.
     */
    private static final String TABLE = "conversation_list";

    /**
     * The table's columns, with their SQL types.
     */
    public enum DBConversationColumn {
        COLUMN_ID("conversation_id", "text primary key"),
        COLUMN_SHORT_ID("short_id", "bigint"),
        COLUMN_TYPE("type", "integer"),
        COLUMN_INBOX("inbox", "integer"),
        COLUMN_UPDATE_TIME("updated_time", "bigint"),
        COLUMN_UNREAD_COUNT("unread_count", "integer"),
        COLUMN_TICKET("ticket", "text"),
        COLUMN_MEMBER_COUNT("member_count", "integer"),
        COLUMN_IS_MEMBER("is_member", "integer"),
        COLUMN_DRAFT_TIME("draft_time", "bigint"),
        COLUMN_DRAFT_CONTENT("draft_content", "text"),
        COLUMN_MIN_INDEX("min_index", "bigint"),
        COLUMN_LAST_MSG_INDEX("last_msg_index", "bigint"),
        COLUMN_READ_INDEX("read_index", "bigint"),
        COLUMN_LOCAL_INFO("local_info", "text"),
        COLUMN_STATUS("status", "integer"),
        COLUMN_PARTICIPANT("participant", "text"),
        COLUMN_LAST_MSG_ORDER_INDEX("last_msg_order_index", "bigint"),
        /**
         * A default here applies only when an insert leaves the column out; toValues always sets
         * it.
         */
        COLUMN_STRANGER("stranger", "integer default 0"),
        COLUMN_SORT_ORDER("sort_order", "integer default -1"),
        COLUMN_MIN_INDEX_V2("min_index_v2", "bigint default 0"),
        COLUMN_MAX_INDEX_V2("max_index_v2", "bigint default 0"),
        COLUMN_READ_INDEX_V2("read_index_v2", "bigint default 0"),
        COLUMN_BADGE_COUNT("badge_count", "integer default 0"),
        COLUMN_READ_BADGE_COUNT("read_badge_count", "integer default 0"),
        COLUMN_IS_IN_BOX("is_in_box", "integer default 0");

        public final String key;
        public final String type;

        DBConversationColumn(String key, String type) {
            this.key = key;
            this.type = type;
        }
    }

    private IMConversationDao() {
    }

    /**
     * Appends "key type," for each column, then cuts the last comma before closing, so two columns
     * would give "CREATE TABLE IF NOT EXISTS conversation_list(conversation_id text primary
     * key,short_id bigint);".
     */
    public static String getCreator() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + "(");
        for (DBConversationColumn column : DBConversationColumn.values()) {
            sb.append(column.key).append(" ").append(column.type).append(",");
        }
        return sb.substring(0, sb.length() - 1) + ");";
    }

    /**
     * Writes with insert-or-replace keyed on conversation_id, so an existing row is replaced
     * whole. A null conversation or an empty id returns false before the database is touched.
     */
    public static boolean insertConversation(Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return false;
        }
        // Any non-negative result from insertOrReplace counts as success.
        boolean ok = IMDBProxy.insertOrReplace(TABLE, toValues(conversation)) >= 0;
        // The core and setting rows are written only after the main row succeeded, and only for
        // infos that are set; their own results don't change the returned value.
        if (ok && conversation.getCoreInfo() != null) {
            IMConversationCoreDao.insertOrUpdate(conversation.getConversationId(), conversation.getCoreInfo());
        }
        if (ok && conversation.getSettingInfo() != null) {
            IMConversationSettingDao.insertOrUpdate(conversation.getConversationId(), conversation.getSettingInfo());
        }
        return ok;
    }

    /**
     * Unlike insertConversation, this only rewrites an existing row. When no row matches the id,
     * update reports 0 rows, the result is false, and the core and setting infos are not written.
     */
    public static boolean updateConversation(Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return false;
        }
        boolean ok = IMDBProxy.update(TABLE, toValues(conversation), DBConversationColumn.COLUMN_ID.key + "=?",
                new String[]{conversation.getConversationId()}) > 0;
        if (ok && conversation.getCoreInfo() != null) {
            IMConversationCoreDao.insertOrUpdate(conversation.getConversationId(), conversation.getCoreInfo());
        }
        if (ok && conversation.getSettingInfo() != null) {
            IMConversationSettingDao.insertOrUpdate(conversation.getConversationId(), conversation.getSettingInfo());
        }
        return ok;
    }

    /** Deletes the conversation with its messages, members and infos. */
    public static boolean deleteConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        String[] args = {conversationId};
        // The conversation row is deleted first, but the dependent tables are cleared whatever
        // count is. A call for an id with no conversation row still removes its messages, members,
        // infos and mentions, and the return reflects only the conversation row.
        int count = IMDBProxy.delete(TABLE, DBConversationColumn.COLUMN_ID.key + "=?", args);
        IMMsgDao.deleteConversationMessages(conversationId);
        IMConversationMemberDao.deleteMembers(conversationId);
        IMConversationCoreDao.delete(conversationId);
        IMConversationSettingDao.delete(conversationId);
        IMMentionDao.deleteAll(conversationId);
        return count > 0;
    }

    /**
     * Returns null for an empty id or when nothing matches; conversation_id is the primary key, so
     * at most one row comes back.
     */
    public static Conversation getConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        List<Conversation> list = query(DBConversationColumn.COLUMN_ID.key + "=?", new String[]{conversationId});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The conversations of the inbox that this user is a member of, latest first. */
    public static List<Conversation> getAllConversation(int inboxType) {
        // The inbox number is bound as a string argument. Latest-first comes from query's ORDER BY
        // updated_time DESC, not from this where clause.
        return query(DBConversationColumn.COLUMN_INBOX.key + "=? AND " + DBConversationColumn.COLUMN_IS_MEMBER.key + "=1",
                new String[]{String.valueOf(inboxType)});
    }

    /**
     * Callers pass a where clause with ? placeholders filled from args. Any exception while
     * reading is logged and the rows read so far are returned, so the caller may get a shorter
     * list but never null. The cursor is closed in finally on every path.
     */
    private static List<Conversation> query(String where, String[] args) {
        List<Conversation> result = new ArrayList<>();
        ICursor cursor = null;
        try {
            cursor = IMDBProxy.rawQuery("SELECT * FROM " + TABLE + " WHERE " + where + " ORDER BY "
                    + DBConversationColumn.COLUMN_UPDATE_TIME.key + " DESC", args);
            while (cursor != null && cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } catch (Exception e) {
            IMLog.e("IMConversationDao query", e);
        } finally {
            IMDBHelper.close(cursor);
        }
        return result;
    }

    /**
     * Maps one cursor row by column name, so the column order in the table doesn't matter. Besides
     * the row itself it runs lookups in four other DAOs, so each returned conversation costs
     * several more queries.
     */
    private static Conversation read(ICursor c) {
        Conversation conversation = new Conversation();
        conversation.setConversationId(c.getString(c.getColumnIndex(DBConversationColumn.COLUMN_ID.key)));
        conversation.setConversationShortId(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_SHORT_ID.key)));
        conversation.setConversationType(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_TYPE.key)));
        conversation.setInboxType(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_INBOX.key)));
        conversation.setUpdatedTime(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_UPDATE_TIME.key)));
        conversation.setUnreadCount(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_UNREAD_COUNT.key)));
        conversation.setTicket(c.getString(c.getColumnIndex(DBConversationColumn.COLUMN_TICKET.key)));
        conversation.setMemberCount(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_MEMBER_COUNT.key)));
        // Booleans are stored as 0/1 by toValues and read back as value == 1.
        conversation.setIsMember(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_IS_MEMBER.key)) == 1);
        conversation.setDraftTime(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_DRAFT_TIME.key)));
        conversation.setDraftContent(c.getString(c.getColumnIndex(DBConversationColumn.COLUMN_DRAFT_CONTENT.key)));
        conversation.setMinIndex(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_MIN_INDEX.key)));
        conversation.setLastMessageIndex(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_LAST_MSG_INDEX.key)));
        conversation.setReadIndex(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_READ_INDEX.key)));
        // local_info holds Gson JSON of a string map; a null map was stored as the text "null",
        // which parses back to null.
        conversation.setLocalExt(GsonUtil.GSON.<Map<String, String>>fromJson(
                c.getString(c.getColumnIndex(DBConversationColumn.COLUMN_LOCAL_INFO.key)),
                new TypeToken<HashMap<String, String>>() {
                }.getType()));
        conversation.setStatus(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_STATUS.key)));
        // participant is a comma-joined id list; parseIds turns null or empty text into an empty
        // list.
        conversation.setMemberIds(parseIds(c.getString(c.getColumnIndex(DBConversationColumn.COLUMN_PARTICIPANT.key))));
        conversation.setLastMessageOrderIndex(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_LAST_MSG_ORDER_INDEX.key)));
        conversation.setStranger(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_STRANGER.key)) == 1);
        conversation.setSortOrder(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_SORT_ORDER.key)));
        conversation.setMinIndexV2(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_MIN_INDEX_V2.key)));
        conversation.setMaxIndexV2(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_MAX_INDEX_V2.key)));
        conversation.setReadIndexV2(c.getLong(c.getColumnIndex(DBConversationColumn.COLUMN_READ_INDEX_V2.key)));
        conversation.setBadgeCount(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_BADGE_COUNT.key)));
        conversation.setReadBadgeCount(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_READ_BADGE_COUNT.key)));
        conversation.setInBox(c.getInt(c.getColumnIndex(DBConversationColumn.COLUMN_IS_IN_BOX.key)) == 1);
        // The nested lookups use the id just read from the row.
        conversation.setCoreInfo(IMConversationCoreDao.get(conversation.getConversationId()));
        conversation.setSettingInfo(IMConversationSettingDao.get(conversation.getConversationId()));
        conversation.setLastMessage(IMMsgDao.getLastMsg(conversation.getConversationId()));
        // Mentions are filtered by the read index set above, so only those with msg_index greater
        // than it are attached. For example, a read index of 10 keeps mentions at 11 and later.
        conversation.setUnreadSelfMentionedMessages(
                IMMentionDao.getUnreadSelfMentionedMsg(conversation.getConversationId(), conversation.getReadIndex()));
        return conversation;
    }

    /**
     * Puts every column, the id included, so insertOrReplace writes a full row and update rewrites
     * all columns, not only the changed ones.
     */
    private static ContentValues toValues(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put(DBConversationColumn.COLUMN_ID.key, conversation.getConversationId());
        values.put(DBConversationColumn.COLUMN_SHORT_ID.key, conversation.getConversationShortId());
        values.put(DBConversationColumn.COLUMN_TYPE.key, conversation.getConversationType());
        values.put(DBConversationColumn.COLUMN_INBOX.key, conversation.getInboxType());
        values.put(DBConversationColumn.COLUMN_UPDATE_TIME.key, conversation.getUpdatedTime());
        values.put(DBConversationColumn.COLUMN_UNREAD_COUNT.key, conversation.getUnreadCount());
        values.put(DBConversationColumn.COLUMN_TICKET.key, conversation.getTicket());
        values.put(DBConversationColumn.COLUMN_MEMBER_COUNT.key, conversation.getMemberCount());
        values.put(DBConversationColumn.COLUMN_IS_MEMBER.key, conversation.isMember() ? 1 : 0);
        values.put(DBConversationColumn.COLUMN_DRAFT_TIME.key, conversation.getDraftTime());
        values.put(DBConversationColumn.COLUMN_DRAFT_CONTENT.key, conversation.getDraftContent());
        values.put(DBConversationColumn.COLUMN_MIN_INDEX.key, conversation.getMinIndex());
        values.put(DBConversationColumn.COLUMN_LAST_MSG_INDEX.key, conversation.getLastMessageIndex());
        values.put(DBConversationColumn.COLUMN_READ_INDEX.key, conversation.getReadIndex());
        // A null map becomes the text "null", which read parses back to null.
        values.put(DBConversationColumn.COLUMN_LOCAL_INFO.key, GsonUtil.GSON.toJson(conversation.getLocalExt()));
        values.put(DBConversationColumn.COLUMN_STATUS.key, conversation.getStatus());
        values.put(DBConversationColumn.COLUMN_PARTICIPANT.key, joinIds(conversation.getMemberIds()));
        values.put(DBConversationColumn.COLUMN_LAST_MSG_ORDER_INDEX.key, conversation.getLastMessageOrderIndex());
        values.put(DBConversationColumn.COLUMN_STRANGER.key, conversation.isStranger() ? 1 : 0);
        values.put(DBConversationColumn.COLUMN_SORT_ORDER.key, conversation.getSortOrder());
        values.put(DBConversationColumn.COLUMN_MIN_INDEX_V2.key, conversation.getMinIndexV2());
        values.put(DBConversationColumn.COLUMN_MAX_INDEX_V2.key, conversation.getMaxIndexV2());
        values.put(DBConversationColumn.COLUMN_READ_INDEX_V2.key, conversation.getReadIndexV2());
        values.put(DBConversationColumn.COLUMN_BADGE_COUNT.key, conversation.getBadgeCount());
        values.put(DBConversationColumn.COLUMN_READ_BADGE_COUNT.key, conversation.getReadBadgeCount());
        values.put(DBConversationColumn.COLUMN_IS_IN_BOX.key, conversation.isInBox() ? 1 : 0);
        return values;
    }

    /**
     * For example, [3, 5, 8] becomes "3,5,8". A null list stores NULL and an empty list stores an
     * empty string, and both read back as an empty list.
     */
    private static String joinIds(List<Long> ids) {
        return ids == null ? null : TextUtils.join(",", ids);
    }

    /**
     * Splits on commas and trims each part, so "3, 5" gives [3, 5]. String.split drops trailing
     * empty parts, so "3,5," also gives [3, 5]. The result is never null. A part that is not a
     * number makes Long.parseLong throw, and query's catch logs it.
     */
    private static List<Long> parseIds(String text) {
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String id : text.split(",")) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }
}
