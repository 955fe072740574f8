package com.bytedance.ep.shell.cache

import android.net.Uri
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey
import com.facebook.imagepipeline.cache.CacheKeyFactory
import com.facebook.imagepipeline.request.ImageRequest

object ImageCacheKeyFactory: CacheKeyFactory {

    /**
     * The source uri as a string (Fresco's requests carry no cache name of their own, which the
     * maker's build would use first when it is set).
     */
    private fun getCacheName(imageRequest: ImageRequest): String {
        return imageRequest.sourceUri.toString()
    }

    /**
     * When the postprocessor is non-null, its cache key and its class name become part of the key.
     * Requests with different postprocessor classes therefore never share an entry.
     */
    override fun getPostprocessedBitmapCacheKey(imageRequest: ImageRequest, obj: Any?): CacheKey {
        var key: CacheKey? = null
        var encodedCacheKey: String? = null
        val listener = imageRequest.postprocessor
        if (listener != null) {
            key = listener.postprocessorCacheKey
            encodedCacheKey = listener.javaClass.name
        }
        return BitmapMemoryCacheKey(
            getCacheName(imageRequest), imageRequest.resizeOptions, imageRequest.rotationOptions,
            imageRequest.imageDecodeOptions, key, encodedCacheKey, obj
        )
    }

    override fun getEncodedCacheKey(imageRequest: ImageRequest, obj: Any?): CacheKey {
        val smallestUri = imageRequest.sourceUri
        // The source uri is passed as uri, but the overload below ignores uri whenever the request
        // is non-null.
        return getEncodedCacheKey(imageRequest, smallestUri, obj)
    }

    override fun getBitmapCacheKey(imageRequest: ImageRequest, obj: Any?): CacheKey {
        return BitmapMemoryCacheKey(
            getCacheName(imageRequest), imageRequest.resizeOptions, imageRequest.rotationOptions,
            imageRequest.imageDecodeOptions, null, null, obj
        )
    }

    /**
     * uri is used only when imageRequest is null.
     */
    override fun getEncodedCacheKey(imageRequest: ImageRequest?, uri: Uri, obj: Any?): CacheKey {
        if (imageRequest != null) {
            return SimpleCacheKey(getCacheName(imageRequest))
        } else {
            return SimpleCacheKey(uri.toString())
        }
    }
}
