/*
 * Launches outside apps from the current top activity: a viewer for a URL, or a chooser for
 * sharing a file. Both methods do nothing when there is no top activity or when no app resolves
 * the intent, and the caller gets no error.
 */
package com.bytedance.ep.basebusiness.share

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.FileUriUtils

import java.io.File

object ShareHelper {


    fun openUrl(url: String) {
        val activity = AppHolder.getTopActivity()
        activity?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(it.packageManager) != null) {
                it.startActivity(intent)
            }
        }
    }

    fun shareFile(path: String, title: String = "文件分享") {
        val intent = Intent(Intent.ACTION_SEND)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val file = File(path)
        // An exception while building the content URI, or a null URI, ends the share silently.
        val uri = try {
            FileUriUtils.getUri(AppHolder.applicationContext, file)
        } catch (e: Exception) {
            null
        }
        if (uri == null) {
            return
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val type =
            AppHolder.applicationContext.contentResolver.getType(uri)
        intent.type = if (TextUtils.isEmpty(type)) "*/*" else type
        val activity = AppHolder.getTopActivity()
        activity?.let {
            val chooserIntent = Intent.createChooser(intent, title)
            if (chooserIntent.resolveActivity(it.packageManager) != null) {
                it.startActivity(chooserIntent)
            }
        }
    }
}
