/*
 * Downloads on the calling thread through one shared client. The body goes to a temporary file,
 * which is renamed into place, and only then is the response marked as coming from the CDN. A
 * failed status or a failed rename marks the response as failed, and an IO exception propagates to
 * the chain.
 */
package com.bytedance.forest.chain.fetchers

import com.bytedance.forest.Forest
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response
import okhttp3.OkHttpClient
import java.io.File
import java.security.MessageDigest

/**
 * Downloads the url into the app's cache folder. With enableCdnCache a file downloaded before is
 * served again without the network.
 */
class CDNFetcher(private val forest: Forest) : ResourceFetcher("cdn") {

    companion object {
        /**
         * Created on first use and shared by every instance.
         */
        private val client by lazy { OkHttpClient() }

        /**
         * Only http and https urls qualify. ChainFactory checks this before it adds the fetcher.
         */
        fun canFetch(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")
    }

    override fun fetch(request: Request, response: Response) {
        val dir = File(forest.application.cacheDir, "forest_cdn").apply { mkdirs() }
        // The 16-byte MD5 of the full url, query included, becomes a 32-character hex file name.
        // The same url always maps to the same file.
        val digest = MessageDigest.getInstance("MD5").digest(request.url.toByteArray())
        val file = File(dir, digest.joinToString("") { "%02x".format(it) })
        // Without enableCdnCache, a file that is already there is downloaded again and replaced.
        if (request.enableCdnCache && file.isFile) {
            serve(response, file, true)
            return
        }
        val call = client.newCall(okhttp3.Request.Builder().url(request.url).build())
        call.execute().use { resp ->
            val body = resp.body()
            if (!resp.isSuccessful || body == null) {
                fail(response, "http status ${resp.code()}")
                return
            }
            // Writing to a temporary file first means a partial download never appears under the
            // cache name.
            val tmp = File.createTempFile(file.name, ".tmp", dir)
            body.byteStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
            if (!tmp.renameTo(file)) {
                tmp.delete()
                fail(response, "can not write ${file.path}")
                return
            }
            // Keeps only the type and subtype, so "text/html; charset=utf-8" becomes "text/html".
            // It stays null when there is no content type. A cache hit leaves dataType untouched.
            response.dataType = body.contentType()?.let { "${it.type()}/${it.subtype()}" }
        }
        serve(response, file, false)
    }

    private fun serve(response: Response, file: File, isCache: Boolean) {
        response.filePath = file.absolutePath
        response.from = ResourceFrom.CDN
        response.isCache = isCache
        response.isSucceed = true
    }
}
