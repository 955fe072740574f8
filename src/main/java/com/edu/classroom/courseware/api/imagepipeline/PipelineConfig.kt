/*
 * Holds the pipeline settings, built through a Builder that creates a default bitmap memory cache
 * when none was supplied.
 */
package com.edu.classroom.courseware.api.imagepipeline

import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.cache.BitmapCacheFactory
import com.facebook.imagepipeline.cache.MemoryCache

class PipelineConfig(builder: Builder) {

    val isCacheEnabled: Boolean = builder.isCacheEnabled
    val bitmapCache: MemoryCache<String, Bitmap> = builder.mBitmapCache

    class Builder {
        /**
         * Fixed at true, so every built config reports caching as enabled.
         */
        val isCacheEnabled: Boolean = true
        lateinit var mBitmapCache: MemoryCache<String, Bitmap>
            private set

        fun bitmapCache(cache: MemoryCache<String, Bitmap>): Builder {
            mBitmapCache = cache
            return this
        }

        fun build(context: android.content.Context): PipelineConfig {
            // The isInitialized check avoids reading the unset lateinit field, and a cache already
            // given through bitmapCache is kept.
            if (!::mBitmapCache.isInitialized) {
                bitmapCache(BitmapCacheFactory.createMemoryCache(context))
            }
            return PipelineConfig(this)
        }
    }
}
