/*
 * Singleton that runs a_2.c on the absolute path of the cocos resource directory from
 * CocosResourcePreloader. It hands the returned Long to a callback on the main dispatcher.
 */
package com.edu.classroom.courseware.api.provider

import android.content.Context
import com.bytedance.common.utility.io.a_2
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourcePreloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileSizeCache {

    private val sizeCache: HashMap<String, Long> = hashMapOf()
    private val timeCache: HashMap<String, Long> = hashMapOf()

    // Measures the cocos resource directory and delivers the size on the main dispatcher
    suspend fun calculateSize(context: Context, result: (Long) -> Unit) {
        val cocosDir = CocosResourcePreloader.getCocosDir(context)
        val size = a_2.c(cocosDir.absolutePath)
        // The a_2.c call runs on whatever dispatcher the caller uses; only result is switched to
        // Main, and calculateSize resumes after the callback returns.
        withContext(Dispatchers.Main) { result(size) }
    }

}
