package com.bytedance.ep.basebusiness.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.bytedance.ep.utils.AppHolder
import java.io.File

/**
 * Puts downloaded pictures and videos into the device's gallery (the media store), so they show
 * among the user's photos.
 */
class GallerySaver private constructor() {

    companion object {
        @JvmStatic
        val instance = GallerySaver()

        /**
         * Writes the bitmap as a JPEG named [name] into the app's pictures folder and adds it to
         * the gallery; the callback gets whether that worked and, when it did, the written file.
         */
        @JvmStatic
        fun saveBitmapToGallery(
            context: Context,
            bitmap: Bitmap,
            name: String = "${System.currentTimeMillis()}.jpeg",
            callback: (success: Boolean, file: File?) -> Unit
        ) {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            val file = File(dir, name)
            val written = try {
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: Exception) {
                false
            }
            val success = written && instance.saveImageToGallery(context, file)
            callback(success, if (success) file else null)
        }
    }

    /** True when the picture was added. */
    fun saveImageToGallery(context: Context, file: File): Boolean =
        save(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg")

    /** True when the gallery can be written: always under scoped storage, else with the storage write grant. */
    fun hasStoragePermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
        AppHolder.applicationContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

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
