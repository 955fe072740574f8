package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Message;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * With autoMergeAttachment on, a message's attachments travel inside its JSON content under
 * "__files"; these put them in and take them out.
 */
public final class AttachmentUtils {

    private static final String KEY_FILES = "__files";

    private AttachmentUtils() {
    }

    /** Writes the attachments into the content; content that is not a JSON object is left alone. */
    public static Message mergeAttachmentIntoContent(Message message) {
        if (message == null || message.getAttachments() == null || message.getAttachments().isEmpty()) {
            return message;
        }
        try {
            JSONObject content = TextUtils.isEmpty(message.getContent()) ? new JSONObject() : new JSONObject(message.getContent());
            JSONArray files = new JSONArray(GsonUtil.GSON.toJson(message.getAttachments()));
            for (int i = 0; i < files.length(); i++) {
                // the path is this device's own
                files.getJSONObject(i).remove("localPath");
            }
            content.put(KEY_FILES, files);
            message.setContent(content.toString());
        } catch (JSONException e) {
            IMLog.e("AttachmentUtils merge, content is not a JSON object: " + message.getUuid());
        }
        return message;
    }

    /** Reads the attachments out of the content, if it has them. */
    public static Message extractAttachmentFromContent(Message message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return message;
        }
        try {
            JSONObject content = new JSONObject(message.getContent());
            JSONArray files = content.optJSONArray(KEY_FILES);
            if (files != null) {
                List<Attachment> attachments = GsonUtil.GSON.fromJson(files.toString(), new TypeToken<List<Attachment>>() {
                }.getType());
                for (Attachment attachment : attachments) {
                    attachment.setMsgUuid(message.getUuid());
                }
                message.setAttachments(attachments);
            }
        } catch (JSONException e) {
            // plain content carries no attachments
        }
        return message;
    }
}
