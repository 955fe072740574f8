/*
 * Stores one row of settings per conversation in conversation_setting, keyed by conversation id,
 * and rebuilds ConversationSettingInfo objects from it. IMConversationDao writes it through
 * insertOrUpdate after saving a conversation, reads it through get when building one, and clears
 * it through delete. Flags are stored as 0/1 integers and the ext map as Gson JSON.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.ConversationSettingInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Table conversation_setting: this user's settings of conversations.
 */
public final class IMConversationSettingDao {

    private static final String TABLE = "conversation_setting";

    /**
     * The table's columns, with their SQL types.
     */
    public enum DBConversationSettingColumn {
        COLUMN_ID("conversation_id", "text primary key"),
        COLUMN_VERSION("version", "bigint"),
        COLUMN_STICK_TOP("stick_top", "integer"),
        COLUMN_MUTE("mute", "integer"),
        COLUMN_FAVOR("favor", "integer"),
        COLUMN_SET_TOP_TIME("set_top_time", "bigint default 0"),
        COLUMN_SET_FAVORITE_TIME("set_favorite_time", "bigint default 0"),
        COLUMN_EXT("ext", "text");

        public final String key;
        public final String type;

        DBConversationSettingColumn(String key, String type) {
            this.key = key;
            this.type = type;
        }
    }

    private IMConversationSettingDao() {
    }

    /**
     * Builds "key type," for each column and cuts the trailing comma before ");".
     */
    public static String getCreator() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + "(");
        for (DBConversationSettingColumn column : DBConversationSettingColumn.values()) {
            sb.append(column.key).append(" ").append(column.type).append(",");
        }
        return sb.substring(0, sb.length() - 1) + ");";
    }

    /**
     * info must not be null; IMConversationDao calls this only with a non-null info. The row is
     * keyed by conversation_id, so insert-or-replace overwrites every column of an existing
     * setting, and any non-negative result counts as success.
     */
    public static boolean insertOrUpdate(String conversationId, ConversationSettingInfo info) {
        ContentValues v = new ContentValues();
        v.put(DBConversationSettingColumn.COLUMN_ID.key, conversationId);
        v.put(DBConversationSettingColumn.COLUMN_VERSION.key, info.getVersion());
        v.put(DBConversationSettingColumn.COLUMN_STICK_TOP.key, info.isStickTop() ? 1 : 0);
        v.put(DBConversationSettingColumn.COLUMN_MUTE.key, info.isMute() ? 1 : 0);
        v.put(DBConversationSettingColumn.COLUMN_FAVOR.key, info.isFavor() ? 1 : 0);
        v.put(DBConversationSettingColumn.COLUMN_SET_TOP_TIME.key, info.getSetTopTime());
        v.put(DBConversationSettingColumn.COLUMN_SET_FAVORITE_TIME.key, info.getSetFavoriteTime());
        // A null ext map is stored as the Gson text "null", which get parses back to null.
        v.put(DBConversationSettingColumn.COLUMN_EXT.key, GsonUtil.GSON.toJson(info.getExt()));
        return IMDBProxy.insertOrReplace(TABLE, v) >= 0;
    }

    /**
     * Reads only the first matching row, the only one possible under the primary key. Returns null
     * when there is no row, when rawQuery gives no cursor, or when reading fails, which is logged.
     * The cursor is closed in finally on each of these paths.
     */
    public static ConversationSettingInfo get(String conversationId) {
        ICursor c = null;
        try {
            c = IMDBProxy.rawQuery("SELECT * FROM " + TABLE + " WHERE " + DBConversationSettingColumn.COLUMN_ID.key + "=?",
                    new String[]{conversationId});
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            ConversationSettingInfo info = new ConversationSettingInfo();
            // The id comes from the argument rather than the column; for a matched row the two
            // hold the same value.
            info.setConversationId(conversationId);
            info.setVersion(c.getLong(c.getColumnIndex(DBConversationSettingColumn.COLUMN_VERSION.key)));
            // A stored flag counts as true only when it is exactly 1.
            info.setStickTop(c.getInt(c.getColumnIndex(DBConversationSettingColumn.COLUMN_STICK_TOP.key)) == 1);
            info.setMute(c.getInt(c.getColumnIndex(DBConversationSettingColumn.COLUMN_MUTE.key)) == 1);
            info.setFavor(c.getInt(c.getColumnIndex(DBConversationSettingColumn.COLUMN_FAVOR.key)) == 1);
            info.setSetTopTime(c.getLong(c.getColumnIndex(DBConversationSettingColumn.COLUMN_SET_TOP_TIME.key)));
            info.setSetFavoriteTime(c.getLong(c.getColumnIndex(DBConversationSettingColumn.COLUMN_SET_FAVORITE_TIME.key)));
            Map<String, String> ext = GsonUtil.GSON.fromJson(c.getString(c.getColumnIndex(DBConversationSettingColumn.COLUMN_EXT.key)),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            info.setExt(ext);
            return info;
        } catch (Exception e) {
            IMLog.e("IMConversationSettingDao get", e);
            return null;
        } finally {
            IMDBHelper.close(c);
        }
    }

    public static void delete(String conversationId) {
        IMDBProxy.delete(TABLE, DBConversationSettingColumn.COLUMN_ID.key + "=?", new String[]{conversationId});
    }
}
