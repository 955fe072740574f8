package com.bytedance.ep.basebusiness.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Puts downloaded pictures and videos into the device's gallery (the media store), so they show
 * among the user's photos.
 */
class GallerySaver private constructor() {

    companion object {
        @JvmStatic
        val instance = GallerySaver()
    }

    /** True when the picture was added. */
    fun saveImageToGallery(context: Context, file: File): Boolean =
        save(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg")

    /** True when the video was added. */
    fun saveVideoToGallery(context: Context, file: File): Boolean =
        save(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4")

    private fun save(context: Context, file: File, collection: Uri, defaultMime: String): Boolean {
        if (!file.isFile) return false
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: defaultMime
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
        }
        return try {
            val resolver = context.contentResolver
            val uri = resolver.insert(collection, values) ?: return false
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
            true
        } catch (e: Exception) {
            false
        }
    }
}
