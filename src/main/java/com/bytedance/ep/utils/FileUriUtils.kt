/*
 * Builds a Uri for a local file: a file Uri before Android N, and a FileProvider content Uri from
 * N on.
 */
package com.bytedance.ep.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

class FileUriUtils {
    companion object {
        fun getUri(context: Context, file: File): Uri {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(file)
            } else {
                // A provider with this authority must be declared, or getUriForFile fails.
                FileProvider.getUriForFile(context,context.packageName + ".file_provider", file)
            }
        }
    }
}
