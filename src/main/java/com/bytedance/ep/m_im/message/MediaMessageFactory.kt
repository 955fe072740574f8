/*
 * Builds outgoing video, image and audio messages for a conversation, each carrying one attachment
 * that points at a local file. Each builder checks its inputs and requires the file to exist. It
 * then creates the message first so its uuid can be copied onto the attachment. Next it fills the
 * attachment with size, local path, MIME type, hash and a string map of extension keys. A null
 * argument, a null or empty path, or an absent file yields null instead of a message.
 */
package com.bytedance.ep.m_im.message

import com.bytedance.ep.m_im.upload.model.AudioParam
import com.bytedance.ep.m_im.upload.model.PhotoParam
import com.bytedance.ep.m_im.upload.model.PickVideoItem
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.FileUriUtils
import com.bytedance.im.core.model.Attachment
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.proto.MessageType
import com.bytedance.im.sugar.multimedia.Util
import java.io.File

object MediaMessageFactory {
    /**
     * Every builder stores this key with FILE_EXT_VALUE_NO_ENCRYPT, plus the type key with one of
     * the three type values declared below.
     */
    private const val FILE_EXT_KEY_NEED_ENCRYPT = "s:file_ext_key_need_encrypt"
    private const val FILE_EXT_KEY_TYPE = "s:file_ext_key_type"
    private const val FILE_EXT_KEY_VIDEO_COVER_URL = "s:file_ext_key_video_cover_url"
    private const val FILE_EXT_VALUE_NO_ENCRYPT = "0"
    private const val FILE_EXT_VALUE_TYPE_AUDIO = "file_ext_value_type_audio"
    private const val FILE_EXT_VALUE_TYPE_IMAGE = "file_ext_value_type_image"
    private const val FILE_EXT_VALUE_TYPE_VIDEO = "file_ext_value_type_video"
    private const val FILE_EXT_KEY_THUMB_WIDTH = "s:file_ext_key_thumb_width"
    private const val FILE_EXT_KEY_THUMB_HEIGHT = "s:file_ext_key_thumb_height"
    private const val FILE_EXT_KEY_PIC_WIDTH = "a:file_ext_key_pic_width"
    private const val FILE_EXT_KEY_PIC_HEIGHT = "a:file_ext_key_pic_height"
    private const val FILE_EXT_KEY_PREVIEW_WIDTH = "s:file_ext_key_preview_width"
    private const val FILE_EXT_KEY_PREVIEW_HEIGHT = "s:file_ext_key_preview_height"
    private const val AUDIO_DURATION = "a:ep_file_ext_key_audio_duration"
    private const val VIDEO_DURATION = "a:ep_file_ext_key_video_duration"
    private const val VIDEO_WIDTH = "a:ep_file_ext_key_video_width"
    private const val VIDEO_HEIGHT = "a:ep_file_ext_key_video_height"
    private const val ATTACHMENT_TYPE_IMAGE_JPG = "jpg"
    private const val IMAGE_MIME_TYPE = "image/jpeg"
    private const val MIME_TYPE_AUDIO = "audio/*"
    private const val ATTACHMENT_TYPE_AUDIO_MPF = "mp3"
    private const val MIME_TYPE_VIDEO = "video/mp4"
    private const val ATTACHMENT_TYPE_VIDEO_MP4 = "mp4"
    private const val DISPLAY_TYPE_MEDIA = "media"
    /**
     * Returns null when either argument is null, the path is null or empty, or no file exists
     * there. Otherwise returns a video message with one mp4 attachment at index 0 whose ext map
     * carries the cover URL, size and duration.
     */
    @JvmStatic
    fun buildVideoMessage(conversation: Conversation?, video: PickVideoItem?): Message? {
        if (conversation == null || video == null) {
            return null
        }
        val path = video.path
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            // The message is built before the attachment so its uuid can be linked. Because of the
            // existence check above, no message is created for a missing file.
            val message = Message.Builder().conversation(conversation)
                    .msgType(MessageType.MESSAGE_TYPE_VIDEO.value).build()
            val attachment = Attachment()
            attachment.setMsgUuid(message.uuid)
            attachment.setType(ATTACHMENT_TYPE_VIDEO_MP4)
            attachment.setIndex(0)
            attachment.setLength(file.length())
            attachment.setLocalPath(path)
            // If resolving the URI throws, the exception is dropped and the attachment keeps only
            // its local path. The message is still returned.
            try {
                attachment.setUploadUri(FileUriUtils.getUri(AppHolder.applicationContext, File(path)))
            } catch (e: Exception) {
            }
            attachment.setMsgUuid(message.uuid)
            attachment.setMimeType(MIME_TYPE_VIDEO)
            attachment.setHash(Util.fileToMD5(path))
            attachment.setDisplayType(DISPLAY_TYPE_MEDIA)
            val map = HashMap<String, String>()
            map[FILE_EXT_KEY_NEED_ENCRYPT] = FILE_EXT_VALUE_NO_ENCRYPT
            map[FILE_EXT_KEY_TYPE] = FILE_EXT_VALUE_TYPE_VIDEO
            // The thumb value is stored as the cover URL. Width, height and duration go in as
            // their toString forms, so readers must parse them back.
            val coveUrl: String = video.thumb
            map[FILE_EXT_KEY_VIDEO_COVER_URL] = coveUrl
            map[VIDEO_WIDTH] = video.width.toString()
            map[VIDEO_HEIGHT] = video.height.toString()
            map[VIDEO_DURATION] = video.duration.toString()
            attachment.setExt(map)
            // attachments is replaced with a one-element list, so the built message carries
            // exactly this attachment.
            message.attachments = listOf(attachment)
            return message
        }
        return null
    }

    /**
     * Same null and missing-file rules as buildVideoMessage. The attachment is always typed jpg
     * with image/jpeg whatever the file holds, and no index is set.
     */
    @JvmStatic
    fun buildImageMessage(conversation: Conversation?, photo: PhotoParam?): Message? {
        if (conversation == null || photo == null) {
            return null
        }
        val path = photo.path
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            val message = Message.Builder().conversation(conversation)
                    .msgType(MessageType.MESSAGE_TYPE_IMAGE.value).build()
            val attachment = Attachment()
            attachment.setType(ATTACHMENT_TYPE_IMAGE_JPG)
            attachment.setLength(file.length())
            attachment.setLocalPath(path)
            try {
                attachment.setUploadUri(FileUriUtils.getUri(AppHolder.applicationContext, File(path)))
            } catch (e: Exception) {
            }
            attachment.setMsgUuid(message.uuid)
            attachment.setMimeType(IMAGE_MIME_TYPE)
            attachment.setHash(Util.fileToMD5(path))
            attachment.setDisplayType(DISPLAY_TYPE_MEDIA)
            val map = HashMap<String, String>()
            map[FILE_EXT_KEY_NEED_ENCRYPT] = FILE_EXT_VALUE_NO_ENCRYPT
            map[FILE_EXT_KEY_TYPE] = FILE_EXT_VALUE_TYPE_IMAGE
            // The thumbnail keeps the photo's size when it fits within 221 wide by 442 tall; for
            // example 200x400 is stored unchanged. A 0x0 photo also takes this branch.
            val screenUnit = 221
            val width = photo.with
            val height = photo.height
            if (width <= screenUnit && height <= screenUnit * 2) {
                map[FILE_EXT_KEY_THUMB_WIDTH] = width.toString()
                map[FILE_EXT_KEY_THUMB_HEIGHT] = height.toString()
            } else {
                // Shrink the thumbnail to fit within screenUnit x (screenUnit * 2)
                val scale = Math.max(height.toFloat() / (screenUnit * 2), width.toFloat() / screenUnit)
                // The larger ratio wins so both sides fit. For 884x442, scale is max(442/442,
                // 884/221) = 4, giving a 221x110 thumbnail after toInt truncates 110.5. For
                // 442x884, scale is 2, giving exactly 221x442.
                map[FILE_EXT_KEY_THUMB_WIDTH] = (width.toFloat() / scale).toInt().toString()
                map[FILE_EXT_KEY_THUMB_HEIGHT] = (height.toFloat() / scale).toInt().toString()
            }
            // Full and preview sizes both store the original dimensions, unscaled.
            map[FILE_EXT_KEY_PIC_WIDTH] = photo.with.toString()
            map[FILE_EXT_KEY_PIC_HEIGHT] = photo.height.toString()
            map[FILE_EXT_KEY_PREVIEW_WIDTH] = photo.with.toString()
            map[FILE_EXT_KEY_PREVIEW_HEIGHT] = photo.height.toString()
            attachment.setExt(map)
            message.attachments = listOf(attachment)
            return message
        }
        return null
    }

    @JvmStatic
    fun buildAudioMessage(conversation: Conversation?, audio: AudioParam?): Message? {
        if (conversation == null || audio == null) {
            return null
        }
        val path = audio.path
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            val message = Message.Builder().conversation(conversation)
                    .msgType(MessageType.MESSAGE_TYPE_AUDIO.value).build()
            val map = HashMap<String, String>()
            map[AUDIO_DURATION] = audio.duration.toString()
            map[FILE_EXT_KEY_TYPE] = FILE_EXT_VALUE_TYPE_AUDIO
            map[FILE_EXT_KEY_NEED_ENCRYPT] = FILE_EXT_VALUE_NO_ENCRYPT
            val attachment = Attachment()
            attachment.setExt(map)
            attachment.setType(ATTACHMENT_TYPE_AUDIO_MPF)
            attachment.setMsgUuid(message.uuid)
            attachment.setMimeType(MIME_TYPE_AUDIO)
            attachment.setDisplayType(DISPLAY_TYPE_MEDIA)
            attachment.setLocalPath(path)
            attachment.setLength(file.length())
            attachment.setHash(Util.fileToMD5(path))
            message.attachments = listOf(attachment)
            return message
        }
        return null
    }
}
