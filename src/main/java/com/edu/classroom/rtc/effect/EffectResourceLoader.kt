package com.edu.classroom.rtc.effect

import android.content.Context
import java.io.File

/**
 * Finds the video-effect resources (models and stickers) for the RTC engine's effect module in
 * the app's effect folder; the handle given to the engine stands for that folder.
 */
class EffectResourceLoader {
    private var folder: File? = null

    /**
     * False when the app holds no effect resources.
     */
    fun initialize(context: Context): Boolean {
        val dir = File(context.filesDir, "rtc_effect")
        folder = dir
        return dir.isDirectory
    }

    fun getResourceFinderHandle(): Long = folder?.absolutePath?.hashCode()?.toLong() ?: 0L

    fun fetchResources(callback: EffectDownloadCallback) {
        val dir = folder
        if (dir != null && dir.listFiles()?.isNotEmpty() == true) {
            callback.onSuccess(getResourceFinderHandle())
        } else {
            callback.onError()
        }
    }
}
