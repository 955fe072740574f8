package com.bytedance.forest.utils

import android.util.LruCache
import com.bytedance.forest.model.MemoryCache
import com.bytedance.forest.model.Response
import com.bytedance.forest.model.Scene
import java.io.File

/**
 * The memory cache: entries keyed by url, least recently used dropped first once their bytes pass
 * maxSize. settings turns caching off for a scene.
 */
class MemoryManager(maxSize: Int, private val settings: Map<Scene, Boolean>) {

    private val cache = object : LruCache<String, MemoryCache>(maxSize) {
        override fun sizeOf(key: String, value: MemoryCache): Int = value.bytes.size

        override fun entryRemoved(evicted: Boolean, key: String, oldValue: MemoryCache, newValue: MemoryCache?) {
            if (oldValue !== newValue) {
                oldValue.shared = false
            }
        }
    }

    /** The url, or for a request by channel and bundle alone, the gecko resource's name. */
    private fun keyOf(response: Response): String {
        val request = response.request
        return request.url.ifBlank {
            request.geckoModel?.let { "${it.accessKey}/${it.channel}/${it.bundle}" }.orEmpty()
        }
    }

    /** Gives the response a memory entry of its file's bytes, unless it has one already. */
    fun createCache(response: Response) {
        if (response.memoryCache != null) {
            return
        }
        val file = response.filePath?.let { File(it) } ?: return
        if (!file.isFile) {
            return
        }
        val request = response.request
        response.memoryCache = MemoryCache(
            keyOf(response),
            file.readBytes(),
            request.isPreload && request.loadToMemory,
            settings[request.scene] ?: true
        ).also { it.bind(response) }
    }

    fun putCache(response: Response, memoryCache: MemoryCache) {
        memoryCache.shared = true
        cache.put(keyOf(response), memoryCache)
    }

    fun getCache(response: Response): MemoryCache? = cache.get(keyOf(response))
}
