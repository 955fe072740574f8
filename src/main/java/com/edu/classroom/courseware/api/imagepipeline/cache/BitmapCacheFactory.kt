/*
 * Builds the String-keyed bitmap memory cache. createMemoryCache gets the ActivityManager and
 * wraps it in a CacheParamsSupplier for the size limits. It passes that supplier and Fresco's
 * bitmap trim strategy to createCache. createCache builds an LRU counting cache that sizes each
 * entry by its bitmap byte count. It then registers the cache with the MemoryTrimmableRegistry
 * singleton, so onTrimMemory calls reach it.
 */
package com.edu.classroom.courseware.api.imagepipeline.cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.BitmapMemoryCacheTrimStrategy
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.cache.LruCountingMemoryCache
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.cache.ValueDescriptor

/**
 * Bitmap缓存池构建输出
 */
object BitmapCacheFactory {

    /**
     * The LRU counts this against the byte budget; a 1000x1000 ARGB_8888 bitmap counts as
     * 4,000,000 bytes.
     */
    private fun getBitmapSize(value: Bitmap): Int {
        return value.byteCount
    }

    /**
     * 通过属性构造内存缓存池
     * @param context Context 构建上下文
     * @return MemoryCache<String, Bitmap> 构建出来对象
     */
    fun createMemoryCache(context: Context): MemoryCache<String, Bitmap> {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Fresco's bitmap trim strategy decides how much of the cache a memory trim drops.
        return createCache(
            CacheParamsSupplier(
                activityManager
            ), BitmapMemoryCacheTrimStrategy()
        )

    }

    /**
     * 通过缓存请求参数构造出相对应的cache
     *
     * @param cacheParamsSupplier Supplier<MemoryCacheParams> 缓存参数供给
     * @param memoryCacheParamsCheck CountingMemoryCache.CacheTrimStrategy 缓存裁剪策略
     * @return CountingMemoryCache<String, Bitmap>
     */
    private fun createCache(
        cacheParamsSupplier: Supplier<MemoryCacheParams>,
        memoryCacheParamsCheck: MemoryCache.CacheTrimStrategy
    ): CountingMemoryCache<String, Bitmap> {
        val bitmapCountingMemoryCache =
            LruCountingMemoryCache<String, Bitmap>(ValueDescriptor<Bitmap> {
                getBitmapSize(it)
            }, memoryCacheParamsCheck, cacheParamsSupplier, null)
        // Without this registration onTrimMemory never trims the cache. Each call to
        // createMemoryCache adds one more cache to the registry's list, and nothing here removes
        // it.
        MemoryTrimmableRegistry.getInstance()
            .registerMemoryTrimmable(bitmapCountingMemoryCache)
        return bitmapCountingMemoryCache
    }
}
