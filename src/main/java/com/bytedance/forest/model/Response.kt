package com.bytedance.forest.model

import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.net.URLConnection

/**
 * The result of a request. The fields that copy() keeps are constructor properties; a reuse copies
 * the others by hand.
 */
data class Response(
    var request: Request,
    var isSucceed: Boolean = false,
    var from: ResourceFrom? = null,
    var isCache: Boolean = false,
    var image: Any? = null,
    val errorInfo: ErrorInfo = ErrorInfo()
) {
    var originFrom: ResourceFrom? = null
    var filePath: String? = null
    var version: Long = 0
    var dataType: String? = null
    var successFetcher: String? = null
    var fetcherErrors: MutableMap<String, String> = mutableMapOf()
    var isPreloaded = false

    /** The data is shared with others: readers get their own copy of the bytes. */
    var needCopy = false
    var memoryCache: MemoryCache? = null
    val timingMap: MutableMap<String, Long> = mutableMapOf()

    fun recordTiming(name: String, time: Long = System.currentTimeMillis()) {
        timingMap[name] = time
    }

    /** Reads the file into a memory entry, once. */
    fun loadDataToMemory() {
        request.forest.memoryManager.createCache(this)
    }

    fun provideBytes(): ByteArray? {
        memoryCache?.let { return if (needCopy) it.bytes.copyOf() else it.bytes }
        val file = filePath?.let { File(it) } ?: return null
        return if (file.isFile) file.readBytes() else null
    }

    fun provideInputStream(): InputStream? = provideBytes()?.let { ByteArrayInputStream(it) }

    /** A WebView answer with the data, or null when nothing was found. */
    fun toWebResourceResponse(): WebResourceResponse? {
        if (!isSucceed) {
            return null
        }
        val stream = provideInputStream() ?: return null
        val mimeType = dataType ?: URLConnection.guessContentTypeFromName(
            filePath ?: request.url.substringBefore("?")
        ) ?: "application/octet-stream"
        return WebResourceResponse(mimeType, "UTF-8", stream)
    }

    override fun toString(): String =
        "Response(url=${request.url}, isSucceed=$isSucceed, from=$from, isCache=$isCache, " +
                "filePath=$filePath, version=$version, successFetcher=$successFetcher, " +
                "fetcherErrors=$fetcherErrors, errorInfo=$errorInfo)"
}
