/*
 * Base for answer materials: holds identity, size, location and upload state, derives the media
 * type name and report parameters, and defines equality from id, type, creation timestamp and
 * location.
 */
package com.bytedance.ep.m_homework.model

import android.text.TextUtils
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import java.io.File

abstract class Material(private val materialId: Long, val type: Int, val size: Long?, uri: String, val localUrl: String, private val timestamp: Long, upload: UploadState) {
    var uri: String = uri
        set(value) {
            field = value
        }
    var upload: UploadState = upload
        set(value) {
            field = value
        }

    abstract fun createViewItem(): DiffableItem
    abstract fun transformGalleryMediaModel(scene: VideoScene = VideoScene.Unknown, id: Long = 0): MediaModel

    // type 1 is a video, type 3 an audio; every other type is reported as a picture
    fun mediaTypeName(): String {
        return when {
            type == 1 -> "video"
            type == 3 -> "audio"
            else -> "picture"
        }
    }

    fun buildReportParams(): Map<String, Any> {
        val mediaTypeName = this.mediaTypeName()
        // File extension of the local file when it exists, null when the path is empty or the file
        // is missing, and empty if the file check throws.
        val format = try { if (!TextUtils.isEmpty(localUrl)) File(localUrl).takeIf { it.exists() }?.extension else null } catch (throwable: Throwable) { "" }
        // Size is reported in whole KiB, truncated: 3000 bytes gives 2, and a null size gives 0.
        return mapOf("material_type" to mediaTypeName, "material_size" to ((this.size ?: 0L) / 1024.0f).toInt(), "material_format" to (format ?: ""), "status" to this.upload.label)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Material) {
            return false
        }
        // Two materials match when id, type and timestamp agree and either the local path or the
        // uri is the same.
        return materialId == other.materialId
                 && type == other.type
                 && timestamp == other.timestamp
                 && (localUrl == other.localUrl || uri == other.uri)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object
}
