/*
 * Stores conversation members in the participant table, one row per conversation and user pair,
 * and supplies its CREATE and index statements. insertOrUpdateMember replaces rows member by
 * member and then notifies ObserverUtils. Every read goes through query, which orders by
 * sort_order, and the filtering and id helpers build on getMemberList. Members are removed per
 * user or for a whole conversation.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Table participant: the members of conversations, one row a member.
 */
public final class IMConversationMemberDao {

    private static final String TABLE = "participant";

    /**
     * The table's columns, with their SQL types.
     */
    public enum DBParticipantColumn {
        /**
         * Enum order fixes the column order in CREATE TABLE; key names the column in every
         * statement here.
         */
        COLUMN_CONVERSATION_ID("conversation_id", "text not null"),
        COLUMN_USER_ID("user_id", "bigint not null"),
        COLUMN_SORT_ORDER("sort_order", "bigint"),
        COLUMN_ROLE("role", "integer"),
        COLUMN_ALIAS("alias", "text"),
        COLUMN_SEC_UID("sec_uid", "text"),
        COLUMN_SILENT("silent", "integer default 0"),
        COLUMN_SILENT_TIME("silent_time", "integer default 0");

        public final String key;
        public final String type;

        DBParticipantColumn(String key, String type) {
            this.key = key;
            this.type = type;
        }
    }

    private IMConversationMemberDao() {
    }

    /**
     * Every column is followed by a comma and the PRIMARY KEY clause closes the list, so no
     * trailing comma needs trimming as in the other creators.
     */
    public static String getCreator() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + "(");
        for (DBParticipantColumn column : DBParticipantColumn.values()) {
            sb.append(column.key).append(" ").append(column.type).append(",");
        }
        // The key is (conversation_id, user_id), so a user appears at most once per conversation
        // and insertOrReplace replaces that user's row.
        return sb.append("PRIMARY KEY(").append(DBParticipantColumn.COLUMN_CONVERSATION_ID.key).append(",")
                .append(DBParticipantColumn.COLUMN_USER_ID.key).append("));").toString();
    }

    /**
     * Separate indexes on conversation_id and on user_id serve lookups by conversation and by
     * user.
     */
    public static String[] getIndexCreator() {
        return new String[]{
                "CREATE INDEX IF NOT EXISTS MEMBER_CONVERSATION_INDEX ON " + TABLE + "(" + DBParticipantColumn.COLUMN_CONVERSATION_ID.key + ")",
                "CREATE INDEX IF NOT EXISTS USER_ID_INDEX ON " + TABLE + "(" + DBParticipantColumn.COLUMN_USER_ID.key + ")"
        };
    }

    /** The highest sort order among the conversation's members; 0 when it has none. */
    public static long getLargestOrder(String conversationId) {
        return IMDBProxy.queryLong("SELECT MAX(" + DBParticipantColumn.COLUMN_SORT_ORDER.key + ") FROM " + TABLE
                + " WHERE " + DBParticipantColumn.COLUMN_CONVERSATION_ID.key + "=?", new String[]{conversationId}, 0);
    }

    /** Writes the members, replacing stored rows of the same users, and tells the DB member observer. */
    public static boolean insertOrUpdateMember(String conversationId, int conversationType, List<Member> members) {
        if (TextUtils.isEmpty(conversationId) || members == null) {
            return false;
        }
        // ok starts true and is ANDed with each row's result. One failed write makes the result
        // false while the loop still writes the remaining members, and an empty list returns true.
        boolean ok = true;
        for (Member member : members) {
            ContentValues v = new ContentValues();
            v.put(DBParticipantColumn.COLUMN_CONVERSATION_ID.key, conversationId);
            v.put(DBParticipantColumn.COLUMN_USER_ID.key, member.getUid());
            v.put(DBParticipantColumn.COLUMN_SORT_ORDER.key, member.getSortOrder());
            v.put(DBParticipantColumn.COLUMN_ROLE.key, member.getRole());
            v.put(DBParticipantColumn.COLUMN_ALIAS.key, member.getAlias());
            v.put(DBParticipantColumn.COLUMN_SEC_UID.key, member.getSecUid());
            v.put(DBParticipantColumn.COLUMN_SILENT.key, member.getSilent());
            v.put(DBParticipantColumn.COLUMN_SILENT_TIME.key, member.getSilentTime());
            // Replacing by the composite key overwrites all eight stored columns for that user
            // with this member's values.
            ok &= IMDBProxy.insertOrReplace(TABLE, v) >= 0;
        }
        // The observer gets the whole input list after the loop, whether or not each write
        // succeeded, and also when the list is empty.
        ObserverUtils.inst().onInsertOrUpdate(members);
        return ok;
    }

    /**
     * Members come back in ascending sort_order; an unknown id gives an empty list.
     */
    public static List<Member> getMemberList(String conversationId) {
        return query(DBParticipantColumn.COLUMN_CONVERSATION_ID.key + "=?", new String[]{conversationId});
    }

    /** The stored members of the conversation among the given users. */
    public static List<Member> getMemberList(String conversationId, List<Long> uids) {
        // Loads every member of the conversation and filters in memory, keeping the sort_order
        // ordering; a null uids list gives an empty result.
        List<Member> result = new ArrayList<>();
        for (Member member : getMemberList(conversationId)) {
            if (uids != null && uids.contains(member.getUid())) {
                result.add(member);
            }
        }
        return result;
    }

    /**
     * Ids are returned in sort_order order, taken from the full member rows.
     */
    public static List<Long> getMemberId(String conversationId) {
        List<Long> ids = new ArrayList<>();
        for (Member member : getMemberList(conversationId)) {
            ids.add(member.getUid());
        }
        return ids;
    }

    /** Removes the given users from the conversation; the number of rows removed. */
    public static int removeMember(String conversationId, List<Long> uids) {
        // Runs one delete per user id and sums the rows removed. uids must not be null, and a
        // repeated id adds 0 the second time because its row is already gone.
        int count = 0;
        for (Long uid : uids) {
            count += IMDBProxy.delete(TABLE, DBParticipantColumn.COLUMN_CONVERSATION_ID.key + "=? AND "
                    + DBParticipantColumn.COLUMN_USER_ID.key + "=?", new String[]{conversationId, String.valueOf(uid)});
        }
        return count;
    }

    /**
     * Called by IMConversationDao.deleteConversation; the count of deleted rows is not returned.
     */
    public static void deleteMembers(String conversationId) {
        IMDBProxy.delete(TABLE, DBParticipantColumn.COLUMN_CONVERSATION_ID.key + "=?", new String[]{conversationId});
    }

    /**
     * where uses ? placeholders filled from args. On any exception the error is logged and the
     * members read so far are returned; the cursor is closed in finally.
     */
    private static List<Member> query(String where, String[] args) {
        List<Member> result = new ArrayList<>();
        ICursor c = null;
        try {
            c = IMDBProxy.rawQuery("SELECT * FROM " + TABLE + " WHERE " + where + " ORDER BY "
                    + DBParticipantColumn.COLUMN_SORT_ORDER.key, args);
            while (c != null && c.moveToNext()) {
                Member m = new Member();
                m.setConversationId(c.getString(c.getColumnIndex(DBParticipantColumn.COLUMN_CONVERSATION_ID.key)));
                m.setUid(c.getLong(c.getColumnIndex(DBParticipantColumn.COLUMN_USER_ID.key)));
                m.setSortOrder(c.getLong(c.getColumnIndex(DBParticipantColumn.COLUMN_SORT_ORDER.key)));
                m.setRole(c.getInt(c.getColumnIndex(DBParticipantColumn.COLUMN_ROLE.key)));
                m.setAlias(c.getString(c.getColumnIndex(DBParticipantColumn.COLUMN_ALIAS.key)));
                m.setSecUid(c.getString(c.getColumnIndex(DBParticipantColumn.COLUMN_SEC_UID.key)));
                m.setSilent(c.getInt(c.getColumnIndex(DBParticipantColumn.COLUMN_SILENT.key)));
                m.setSilentTime(c.getLong(c.getColumnIndex(DBParticipantColumn.COLUMN_SILENT_TIME.key)));
                result.add(m);
            }
        } catch (Exception e) {
            IMLog.e("IMConversationMemberDao query", e);
        } finally {
            IMDBHelper.close(c);
        }
        return result;
    }
}
