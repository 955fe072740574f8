/*
 * Converts chooser picks, remote images, content URIs and remote videos into the Material types
 * used by homework answers. Local picks start as UploadState.Idle with empty remote fields. Items
 * built from a remote Image or Video are already UploadState.Success and use Long.MIN_VALUE as
 * their id. audioFromContentUri queries the ContentResolver and checks the MIME type against
 * HomeworkUtils.audioMimeType. It then fills a missing name or size from the file on disk.
 */
package com.bytedance.ep.m_homework.model

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.getUriPath
import java.io.File

fun IChooserModel.fromChooserModel(): Material {
    return VisualMaterial(
        materialId = this.id,
        type = this.type,
        size = this.fileSize.toLong(),
        uri = "",
        localUrl = this.filePath ?: "",
        width = this.width,
        height = this.height,
        remoteUrl = "",
        thumbnailUrl = this.thumbnail ?: "",
        imageUrls = null,
        duration = this.duration,
        mimeType = this.mimeType ?: "",
        upload = UploadState.Idle
    )
}

fun Image.fromImage(): Material {

    // The first URL in urlList serves as both the remote and the thumbnail URL; an image with no
    // URLs gets empty strings for both.
    val downloadUrl = this.urlList?.firstOrNull()?.url ?: ""
    return VisualMaterial(
        materialId = Long.MIN_VALUE,
        type = if (this.isGif) 2 else 0,
        size = 0L,
        uri = this.uri ?: "",
        localUrl = "",
        width = this.width,
        height = this.height,
        remoteUrl = downloadUrl,
        thumbnailUrl = downloadUrl,
        imageUrls = this.downloadList,
        duration = 0L,
        mimeType = "image/*",
        upload = UploadState.Success
    )
}

fun Context.audioFromContentUri(contentUri: Uri): AudioMaterial? {

    val scheme = contentUri.scheme
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        // Columns are read below by position: 0 as id, 1 as file name, 2 as size, 4 as MIME type.
        val proj = arrayOf("", "", "", "", "", "", "", "")
        var path = contentUri.path ?: ""
        // For a non-document URI, the first path segment is replaced by external storage, e.g.
        // "/external/Music/a.mp3" becomes "<external>/Music/a.mp3". A path without a second
        // separator becomes empty.
        if (!DocumentsContract.isDocumentUri(this, contentUri)) {
            val externalStoragePath = Environment.getExternalStorageDirectory().absolutePath ?: ""
            if (!path.startsWith(externalStoragePath)) {
                val start = path.indexOf(File.separator, 1)
                path = if (start > -1) {
                    externalStoragePath + path.substring(start)
                } else {
                    ""
                }
            }
        }

        var cursor: Cursor? = null
        try {
            cursor = this.contentResolver.query(contentUri, proj, null, null, null)
            if (cursor == null) {
                return null
            }
            cursor.moveToFirst()
            // A null column value turns into "" rather than null, so only a thrown read reaches
            // the extension fallback.
            var mimeType = try {
                cursor.getString(4) ?: ""
            } catch (thr: Throwable) {
                null
            }

            // fall back to the extension of the path when the column gives no usable type
            if (mimeType == null || mimeType.contains(".")) {
                // For example, a path ending "song.mp3" yields extension "mp3" and MimeTypeMap's
                // type for it; a path without a dot gives "".
                val index = path.lastIndexOf(".")
                mimeType = if (index != -1) {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(index + 1)) ?: ""
                } else ""
            }
            // Any other type, including an empty one, shows a toast and rejects the URI.
            if (mimeType != HomeworkUtils.audioMimeType) {
                ToastUtils.showToast(this, "仅支持上传MP3格式")
                return null
            }

            // Each column read has its own fallback: id becomes Long.MIN_VALUE, name "" and size
            // 0.
            val id = try {
                cursor.getLong(0)
            } catch (thr: Throwable) {
                Long.MIN_VALUE
            }

            var fileName = try {
                cursor.getString(1) ?: ""
            } catch (thr: Throwable) {
                ""
            }

            var size = try {
                cursor.getLong(2)
            } catch (thr: Throwable) {
                0L
            }

            // Prefers the path from getUriPath, then the rebased path. If that file exists, it
            // replaces a zero size and a name without an extension.
            val filePath = contentUri.getUriPath(this)  ?: path
            val file = File(filePath)
            if (file.exists()) {
                if (size == 0L) {
                    size = file.length()
                }
                if (!fileName.contains(".")) {
                    fileName = file.name
                }
            }
            // The result has no remote uri yet and waits in Idle for upload.
            return AudioMaterial(id, fileName, size, "", filePath, UploadState.Idle)
        } catch (thr: Throwable) {
            // any failure while reading the audio yields null
        } finally {
            cursor?.close()
        }
    }

    // Non-content schemes and every caught failure end here with null.
    return null
}

fun Video.fromVideo(isFile: Boolean): Material {

    if (isFile) {
        // A null or blank file name is normalized to "".
        val fileName = this.fileName.takeIf { !it.isNullOrBlank() } ?: ""
        // With isFile, the video becomes an AudioMaterial that keeps only the name, size and uri.
        return AudioMaterial(Long.MIN_VALUE, fileName, this.size.toLong(), this.uri ?: "", "", UploadState.Success)
    } else {
        // Otherwise the video uri doubles as the remote URL, and the cover image's first URL
        // becomes the thumbnail.
        return VisualMaterial(
            materialId = Long.MIN_VALUE,
            type = 1,
            size = 0L,
            uri = this.uri ?: "",
            localUrl = "",
            width = this.width,
            height = this.height,
            remoteUrl = this.uri ?: "",
            thumbnailUrl = this.coverImage?.urlList?.firstOrNull()?.url ?: "",
            imageUrls = null,
            duration = this.duration.toLong(),
            mimeType = "video/*",
            upload = UploadState.Success
        )
    }

}
