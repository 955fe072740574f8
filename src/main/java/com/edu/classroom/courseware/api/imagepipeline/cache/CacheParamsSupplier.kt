/*
 * Supplies the Fresco limits for the bitmap memory cache. The byte budget comes from the app's
 * memory class. Entry count, eviction-queue size and count, and per-entry size are all
 * Int.MAX_VALUE, so in practice only the byte budget bounds the cache.
 */
package com.edu.classroom.courseware.api.imagepipeline.cache

import android.app.ActivityManager
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams

/**
 * 参数供给者
 */
class CacheParamsSupplier(
    private val activityManager: ActivityManager
) : Supplier<MemoryCacheParams> {

    companion object {
        // 驱逐队列最大容量
        private const val MAX_EVICTION_QUEUE_SIZE = Int.MAX_VALUE

        // 驱逐队列最大条目数
        private const val MAX_EVICTION_QUEUE_ENTRIES = Int.MAX_VALUE

        // 缓存支持最大对象大小
        private const val MAX_CACHE_ENTRY_SIZE = Int.MAX_VALUE
    }

    /**
     * Builds a fresh params object on each call from the memory class reported at that moment.
     */
    override fun get(): MemoryCacheParams = createParams()

    /**
     * 通过这直接决定内存cache的参数
     */
    private fun createParams(): MemoryCacheParams {
        val maxMemoryCacheSize = computeMemoryCacheSize()
        //默认缓存最大容量数量
        val maxNumCacheEntries = Int.MAX_VALUE
        return MemoryCacheParams(
            maxMemoryCacheSize,
            maxNumCacheEntries,
            MAX_EVICTION_QUEUE_SIZE,
            MAX_EVICTION_QUEUE_ENTRIES,
            MAX_CACHE_ENTRY_SIZE
        )
    }

    /**
     * 根据应用可用内存计算内存缓存大小
     */
    private fun computeMemoryCacheSize(): Int {
        // memoryClass is in megabytes; 256 gives 268,435,456 bytes, which reaches the else branch
        // and yields 64 MB, while 48 yields 6 MB and 16 yields 4 MB.
        val maxMemory = activityManager.memoryClass * 1024 * 1024
        val limitMaxMemory = minOf(maxMemory, Int.MAX_VALUE)
        return when {
            limitMaxMemory < 32 * 1024 * 1024 -> {
                4 * 1024 * 1024
            }
            limitMaxMemory < 64 * 1024 * 1024 -> {
                6 * 1024 * 1024
            }
            else -> {
                limitMaxMemory / 4
            }
        }
    }
}
