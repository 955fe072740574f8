package com.bytedance.ep.shell.cache

import android.net.Uri
import com.facebook.cache.common.b_2
import com.facebook.cache.common.h
import com.facebook.imagepipeline.c.c_2
import com.facebook.imagepipeline.c.f
import com.facebook.imagepipeline.c.y
import com.facebook.imagepipeline.request.ImageRequest

object ImageCacheKeyFactory: f {

    /**
     * Uses r() when it is non-null and non-blank, otherwise falls back to b() as a string.
     */
    private fun getCacheName(imageRequest: ImageRequest): String {
        return if (imageRequest.r().isNullOrBlank()) imageRequest.b().toString() else imageRequest.r()
    }

    /**
     * When x() is non-null, its a() result and its class name become part of the key. Requests
     * with different x() classes therefore never share an entry.
     */
    override fun b(imageRequest: ImageRequest, obj: Any?): b_2 {
        var key: b_2? = null
        var encodedCacheKey: String? = null
        val listener = imageRequest.x()
        if (listener != null) {
            key = listener.a()
            encodedCacheKey = listener.javaClass.name
        }
        return c_2(
            getCacheName(imageRequest), imageRequest.g(), imageRequest.i(),
            imageRequest.k(), key, encodedCacheKey, obj
        )
    }

    override fun c(imageRequest: ImageRequest, obj: Any?): b_2 {
        val smallestUri = imageRequest.b()
        // b() is passed as uri, but the overload below ignores uri whenever the request is
        // non-null.
        return a(imageRequest, smallestUri, obj)
    }

    override fun d(imageRequest: ImageRequest, obj: Any?): b_2 {
        return y(getCacheName(imageRequest), imageRequest.g(), imageRequest.w())
    }

    override fun a(imageRequest: ImageRequest, obj: Any?): b_2 {
        return c_2(
            getCacheName(imageRequest), imageRequest.g(), imageRequest.i(),
            imageRequest.k(), null, null, obj
        )
    }

    /**
     * uri is used only when imageRequest is null.
     */
    override fun a(imageRequest: ImageRequest?, uri: Uri, obj: Any?): b_2 {
        if (imageRequest != null) {
            return h(getCacheName(imageRequest))
        } else {
            return h(uri.toString())
        }
    }
}
