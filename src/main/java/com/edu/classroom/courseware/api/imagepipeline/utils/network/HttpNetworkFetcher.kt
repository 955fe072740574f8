/*
 * Opens HTTP(S) URLs with HttpURLConnection and checks the response code before returning the
 * connection, whose input stream and Content-Length feed AbstractNetworkFetcher. Redirects are
 * followed by recursion, at most five levels deep. Any code that is neither 2xx nor a redirect
 * throws NetFetcherException with ERROR_RESPONSE.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import android.net.Uri
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpNetworkFetcher : AbstractNetworkFetcher() {

    companion object {
        private const val TIMEOUT_MS = 30_000
        private const val MAX_REDIRECT_DEPTH = 5
        private const val LOCATION = "Location"
    }

    override fun openStream(url: String): Pair<InputStream?, Long?>? {
        val connection = openConnection2(url, MAX_REDIRECT_DEPTH)
        // contentLength is -1 when the server sends no length, and callers treat that as unknown.
        return Pair(connection?.inputStream, connection?.contentLength?.toLong() ?: -1L)
    }

    @Throws(Exception::class)
    private fun openConnection2(url: String, redirectDepth: Int): HttpURLConnection {
        var conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = TIMEOUT_MS
        // Reading responseCode sends the request and waits for the response headers.
        val responseCode = conn.responseCode
        if (!isSuccessCode(responseCode)) {
            if (isRedirectCode(responseCode)) {
                val fromUri = Uri.parse(url)
                val newLocation = conn.getHeaderField(LOCATION)
                conn.disconnect()
                val newUri = if (newLocation == null) null else Uri.parse(newLocation)
                val source = fromUri.scheme
                val target = newUri?.scheme
                // only a redirect to another scheme is followed here, and never one away from https
                if (redirectDepth <= 0 || newUri == null || target == source || "https".equals(source, ignoreCase = true)) {
                    // With a starting depth of 5, the calls run at depths 5, 4, 3, 2, 1 and 0. A
                    // sixth chained redirect therefore hits depth 0 and reports Redirect limit,
                    // while the other rejections report Redirect error.
                    throw NetFetcherException(NetworkFileDownloader.ERROR_RESPONSE, if (redirectDepth == 0) "Redirect limit" else "Redirect error")
                }
                // The redirected connection replaces conn, so the connection returned is the one
                // at the end of the chain.
                conn = openConnection2(newLocation, redirectDepth - 1)
            } else {
                conn.disconnect()
                throw NetFetcherException(NetworkFileDownloader.ERROR_RESPONSE, "Download $url returned error_code $responseCode")
            }
        }

        return conn
    }

    private fun isSuccessCode(responseCode: Int): Boolean {
        return responseCode in 200 until 300
    }

    private fun isRedirectCode(responseCode: Int): Boolean {
        return when (responseCode) {
            HttpURLConnection.HTTP_MULT_CHOICE,
            HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_MOVED_TEMP,
            HttpURLConnection.HTTP_SEE_OTHER,
            307, 308 -> {
                true
            }
            else -> {
                false
            }
        }
    }

}
