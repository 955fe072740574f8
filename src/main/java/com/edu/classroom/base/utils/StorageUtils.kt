package com.edu.classroom.base.utils

import android.content.Context
import java.io.File

/**
 * The app's folders the classroom writes to.
 */
object StorageUtils {
    /**
     * The cache folder on the shared storage (the card) when asked for and there, else the app's
     * own.
     */
    @JvmStatic
    fun getAppCacheDir(context: Context, onCard: Boolean): File {
        val external = if (onCard) context.externalCacheDir else null
        return external ?: context.cacheDir
    }

    /**
     * The files folder on the shared storage (the card) when asked for and there, else the app's
     * own.
     */
    @JvmStatic
    fun resolveFilesDir(context: Context, onCard: Boolean): File {
        val external = if (onCard) context.getExternalFilesDir(null) else null
        return external ?: context.filesDir
    }
}
