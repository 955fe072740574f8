/*
 * Makes a saved file visible to the media system. scanFile asks MediaScannerConnection to scan the
 * path. Then, guarded by runCatching, it sends a scan broadcast for the file's uri and, below
 * Android Q, queues a background insert of a row into MediaStore.
 */
package com.bytedance.ep.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.File

object FileViewer {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun sendScanBroadcast(app: Context, uri: Uri) {
        if (PatchProxy.proxy(arrayOf(app, uri), this, changeQuickRedirect, false, 31691).isSupported) {
            return
        }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        // From API 24 the broadcast also grants its receivers read access to the uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        app.sendBroadcast(intent)
    }

    fun scanFile(filePath: String, mimeType: String?) {
        if (PatchProxy.proxy(arrayOf(filePath, mimeType), this, changeQuickRedirect, false, 31690).isSupported) {
            return
        }
        val app = AppHolder.applicationContext

        MediaScannerConnection.scanFile(app, arrayOf(filePath), arrayOf(mimeType), null)
        val file = File(filePath)
        // Any exception from building the uri, broadcasting or scheduling is swallowed; a failure
        // in getUri skips both later steps, while the MediaScannerConnection scan above has
        // already been requested.
        runCatching {
            val uri = FileUriUtils.getUri(app, file)
            sendScanBroadcast(app, uri)
            scheduleMediaStoreInsert(app, file, mimeType)
        }
    }

    private fun scheduleMediaStoreInsert(app: Context, file: File, mimeType: String?) {
        if (PatchProxy.proxy(arrayOf(app, file, mimeType), this, changeQuickRedirect, false, 31689).isSupported) {
            return
        }
        // Only done below Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return
        // The insert runs off the calling thread on TaskExecutor.
        TaskExecutor.getInstance().execute { insertIntoMediaStore(app, mimeType, file) }
    }

    @JvmStatic
    private fun insertIntoMediaStore(app: Context, mimeType: String?, file: File) {
        if (PatchProxy.proxy(arrayOf(app, mimeType, file), null, changeQuickRedirect, true, 31692).isSupported) {
            return
        }
        val cr = app.contentResolver
        // The table is picked by substring: "video/mp4" goes to Video, while "image/jpeg" or a
        // null type go to Images.
        val uri: Uri = if (mimeType?.contains("video") == true) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues()
        if (mimeType?.contains("video") == true) {
            // Video files also get width, height and duration
            val videoSize = MediaUtils.getVideoSize(file.absolutePath)
            // The array from getVideoSize is read by position as width, height and duration, so it
            // must hold at least three entries.
            values.put(MediaStore.MediaColumns.WIDTH, videoSize[0])
            values.put(MediaStore.MediaColumns.HEIGHT, videoSize[1])
            values.put(MediaStore.Video.VideoColumns.DURATION, videoSize[2])
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        cr.insert(uri, values)
    }
}
