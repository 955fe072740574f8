/*
 * Stores and loads the attachments of messages, one row per attachment keyed by the message uuid
 * and its position in the message. insertAttachments writes a list in order and getAttachments
 * reads it back sorted by that position, so the order of the list is kept between the two.
 * getCreator and getIndexCreator give the SQL that creates the table and its lookup index. delete
 * drops every row of one message. All reads and writes go through IMDBProxy, so with no open
 * database writes do nothing and reads find no rows.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;
import android.net.Uri;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table attchment: the attachments of messages, by message uuid and position.
 */
public final class IMAttachmentDao {

    private static final String TABLE = "attchment";

    /**
     * The table's columns, with their SQL types.
     */
    public enum DBAttachmentColumn {
        COLUMN_MSG_UUID("msg_uuid", "text not null"),
        COLUMN_INDEX("idx", "integer"),
        COLUMN_LOCAL_PATH("local_path", "text"),
        COLUMN_REMOTE_URL("remote_url", "text"),
        COLUMN_HASH("hash", "text"),
        COLUMN_TYPE("type", "text"),
        COLUMN_SIZE("size", "bigint"),
        COLUMN_STATUS("status", "integer"),
        COLUMN_EXT("ext", "text"),
        COLUMN_DISPLAY_TYPE("display_type", "text"),
        COLUMN_MIME_TYPE("mime_type", "text"),
        COLUMN_UPLOAD_URI("upload_uri", "text");

        public final String key;
        public final String type;

        DBAttachmentColumn(String key, String type) {
            this.key = key;
            this.type = type;
        }
    }

    private IMAttachmentDao() {
    }

    /**
     * Each column is appended as "key type," and the trailing comma is taken up by the PRIMARY KEY
     * clause, giving "CREATE TABLE IF NOT EXISTS attchment(msg_uuid text not null,idx
     * integer,...,upload_uri text,PRIMARY KEY(msg_uuid,idx));".
     */
    public static String getCreator() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + "(");
        for (DBAttachmentColumn column : DBAttachmentColumn.values()) {
            sb.append(column.key).append(" ").append(column.type).append(",");
        }
        return sb.append("PRIMARY KEY(").append(DBAttachmentColumn.COLUMN_MSG_UUID.key).append(",")
                .append(DBAttachmentColumn.COLUMN_INDEX.key).append("));").toString();
    }

    /**
     * The index covers msg_uuid alone, which is the only column that getAttachments and delete
     * filter on.
     */
    public static String getIndexCreator() {
        return "CREATE INDEX IF NOT EXISTS ATTACHMENT_MSG_INDEX ON " + TABLE + "(" + DBAttachmentColumn.COLUMN_MSG_UUID.key + ")";
    }

    /**
     * The stored idx is the attachment's position in the list, not its own index field. Because
     * the key is (msg_uuid, idx), writing the same message again replaces its rows position by
     * position. A null list throws.
     */
    public static void insertAttachments(String msgUuid, List<Attachment> attachments) {
        for (int i = 0; i < attachments.size(); i++) {
            Attachment a = attachments.get(i);
            ContentValues v = new ContentValues();
            v.put(DBAttachmentColumn.COLUMN_MSG_UUID.key, msgUuid);
            v.put(DBAttachmentColumn.COLUMN_INDEX.key, i);
            v.put(DBAttachmentColumn.COLUMN_LOCAL_PATH.key, a.getLocalPath());
            v.put(DBAttachmentColumn.COLUMN_REMOTE_URL.key, a.getRemoteUrl());
            v.put(DBAttachmentColumn.COLUMN_HASH.key, a.getHash());
            v.put(DBAttachmentColumn.COLUMN_TYPE.key, a.getType());
            v.put(DBAttachmentColumn.COLUMN_SIZE.key, a.getLength());
            v.put(DBAttachmentColumn.COLUMN_STATUS.key, a.getStatus());
            v.put(DBAttachmentColumn.COLUMN_EXT.key, GsonUtil.GSON.toJson(a.getExt()));
            v.put(DBAttachmentColumn.COLUMN_DISPLAY_TYPE.key, a.getDisplayType());
            v.put(DBAttachmentColumn.COLUMN_MIME_TYPE.key, a.getMimeType());
            // The Uri is stored as its string form and parsed back by getAttachments.
            v.put(DBAttachmentColumn.COLUMN_UPLOAD_URI.key, a.getUploadUri() == null ? null : a.getUploadUri().toString());
            IMDBProxy.insertOrReplace(TABLE, v);
        }
    }

    /**
     * Returns the message's attachments in idx order. It returns null, not an empty list, when
     * there are no rows or no database. A failure while reading is logged, and the rows read
     * before it are still returned.
     */
    public static List<Attachment> getAttachments(String msgUuid) {
        List<Attachment> result = new ArrayList<>();
        ICursor c = null;
        try {
            c = IMDBProxy.rawQuery("SELECT * FROM " + TABLE + " WHERE " + DBAttachmentColumn.COLUMN_MSG_UUID.key
                    + "=? ORDER BY " + DBAttachmentColumn.COLUMN_INDEX.key, new String[]{msgUuid});
            while (c != null && c.moveToNext()) {
                Attachment a = new Attachment();
                a.setMsgUuid(msgUuid);
                a.setIndex(c.getInt(c.getColumnIndex(DBAttachmentColumn.COLUMN_INDEX.key)));
                a.setLocalPath(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_LOCAL_PATH.key)));
                a.setRemoteUrl(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_REMOTE_URL.key)));
                a.setHash(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_HASH.key)));
                a.setType(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_TYPE.key)));
                a.setLength(c.getLong(c.getColumnIndex(DBAttachmentColumn.COLUMN_SIZE.key)));
                a.setStatus(c.getInt(c.getColumnIndex(DBAttachmentColumn.COLUMN_STATUS.key)));
                Map<String, String> ext = GsonUtil.GSON.fromJson(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_EXT.key)),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                a.setExt(ext);
                a.setDisplayType(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_DISPLAY_TYPE.key)));
                a.setMimeType(c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_MIME_TYPE.key)));
                String uri = c.getString(c.getColumnIndex(DBAttachmentColumn.COLUMN_UPLOAD_URI.key));
                a.setUploadUri(uri == null ? null : Uri.parse(uri));
                result.add(a);
            }
        } catch (Exception e) {
            IMLog.e("IMAttachmentDao getAttachments", e);
        } finally {
            // The cursor is closed here whether the loop ends or an exception is thrown.
            IMDBHelper.close(c);
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * Removes every attachment of the message at once, because only the uuid is matched.
     */
    public static void delete(String msgUuid) {
        IMDBProxy.delete(TABLE, DBAttachmentColumn.COLUMN_MSG_UUID.key + "=?", new String[]{msgUuid});
    }
}
