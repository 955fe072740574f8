/*
 * Stores the core info of each conversation in one row keyed by conversation id. getCreator gives
 * the table's SQL, insertOrUpdate writes a whole row, get reads it back into a
 * ConversationCoreInfo and delete removes it. Every call goes through IMDBProxy, so when no
 * database is open, writes report failure and reads return null.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Table conversation_core: the core info of conversations (name, icon, notice, owner).
 */
public final class IMConversationCoreDao {

    private static final String TABLE = "conversation_core";

    /**
     * The table's columns, with their SQL types.
     */
    public enum DBConversationCoreColumn {
        /**
         * The key column's type carries the primary key, so getCreator needs no separate key
         * clause.
         */
        COLUMN_ID("conversation_id", "text primary key"),
        COLUMN_VERSION("version", "bigint"),
        COLUMN_NAME("name", "text"),
        COLUMN_ICON("icon", "text"),
        COLUMN_DESC("description", "text"),
        COLUMN_NOTICE("notice", "text"),
        COLUMN_OWNER_ID("owner_id", "integer default -1"),
        COLUMN_SEC_OWNER("sec_owner", "text"),
        COLUMN_SILENT("silent", "integer default 0"),
        COLUMN_SILENT_NORMAL_ONLY("silent_normal_only", "integer default 0"),
        COLUMN_MODE("mode", "integer default -1"),
        COLUMN_EXT("ext", "text");

        public final String key;
        public final String type;

        DBConversationCoreColumn(String key, String type) {
            this.key = key;
            this.type = type;
        }
    }

    private IMConversationCoreDao() {
    }

    /**
     * Each column adds "key type,". The last comma is cut off before ")" is closed, so the result
     * ends "...mode integer default -1,ext text);".
     */
    public static String getCreator() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + "(");
        for (DBConversationCoreColumn column : DBConversationCoreColumn.values()) {
            sb.append(column.key).append(" ").append(column.type).append(",");
        }
        return sb.substring(0, sb.length() - 1) + ");";
    }

    /**
     * Every column is put into the row, so an existing row for the id is replaced whole rather
     * than merged. Returns true when IMDBProxy gives a row id of 0 or more. With no database it
     * gives -1, which yields false.
     */
    public static boolean insertOrUpdate(String conversationId, ConversationCoreInfo info) {
        ContentValues v = new ContentValues();
        v.put(DBConversationCoreColumn.COLUMN_ID.key, conversationId);
        v.put(DBConversationCoreColumn.COLUMN_VERSION.key, info.getVersion());
        v.put(DBConversationCoreColumn.COLUMN_NAME.key, info.getName());
        v.put(DBConversationCoreColumn.COLUMN_ICON.key, info.getIcon());
        v.put(DBConversationCoreColumn.COLUMN_DESC.key, info.getDesc());
        v.put(DBConversationCoreColumn.COLUMN_NOTICE.key, info.getNotice());
        v.put(DBConversationCoreColumn.COLUMN_OWNER_ID.key, info.getOwner());
        v.put(DBConversationCoreColumn.COLUMN_SEC_OWNER.key, info.getSecOwner());
        v.put(DBConversationCoreColumn.COLUMN_SILENT.key, info.getSilent());
        v.put(DBConversationCoreColumn.COLUMN_SILENT_NORMAL_ONLY.key, info.getSilentNormalOnly());
        v.put(DBConversationCoreColumn.COLUMN_MODE.key, info.getMode());
        // The ext map is kept as JSON text and turned back into a HashMap by get.
        v.put(DBConversationCoreColumn.COLUMN_EXT.key, GsonUtil.GSON.toJson(info.getExt()));
        return IMDBProxy.insertOrReplace(TABLE, v) >= 0;
    }

    /**
     * Returns null when there is no database, no row for the id, or any exception while reading.
     * The cursor is still closed by the finally block on each of these returns.
     */
    public static ConversationCoreInfo get(String conversationId) {
        ICursor c = null;
        try {
            c = IMDBProxy.rawQuery("SELECT * FROM " + TABLE + " WHERE " + DBConversationCoreColumn.COLUMN_ID.key + "=?",
                    new String[]{conversationId});
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            ConversationCoreInfo info = new ConversationCoreInfo();
            // The id is taken from the argument rather than read from the cursor, because it is
            // the value the query matched on.
            info.setConversationId(conversationId);
            info.setVersion(c.getLong(c.getColumnIndex(DBConversationCoreColumn.COLUMN_VERSION.key)));
            info.setName(c.getString(c.getColumnIndex(DBConversationCoreColumn.COLUMN_NAME.key)));
            info.setIcon(c.getString(c.getColumnIndex(DBConversationCoreColumn.COLUMN_ICON.key)));
            info.setDesc(c.getString(c.getColumnIndex(DBConversationCoreColumn.COLUMN_DESC.key)));
            info.setNotice(c.getString(c.getColumnIndex(DBConversationCoreColumn.COLUMN_NOTICE.key)));
            info.setOwner(c.getLong(c.getColumnIndex(DBConversationCoreColumn.COLUMN_OWNER_ID.key)));
            info.setSecOwner(c.getString(c.getColumnIndex(DBConversationCoreColumn.COLUMN_SEC_OWNER.key)));
            info.setSilent(c.getInt(c.getColumnIndex(DBConversationCoreColumn.COLUMN_SILENT.key)));
            info.setSilentNormalOnly(c.getInt(c.getColumnIndex(DBConversationCoreColumn.COLUMN_SILENT_NORMAL_ONLY.key)));
            info.setMode(c.getInt(c.getColumnIndex(DBConversationCoreColumn.COLUMN_MODE.key)));
            Map<String, String> ext = GsonUtil.GSON.fromJson(c.getString(c.getColumnIndex(DBConversationCoreColumn.COLUMN_EXT.key)),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            info.setExt(ext);
            return info;
        } catch (Exception e) {
            IMLog.e("IMConversationCoreDao get", e);
            return null;
        } finally {
            IMDBHelper.close(c);
        }
    }

    public static void delete(String conversationId) {
        IMDBProxy.delete(TABLE, DBConversationCoreColumn.COLUMN_ID.key + "=?", new String[]{conversationId});
    }
}
