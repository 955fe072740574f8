/*
 * Decides, per WebView request, whether to answer it from a package stored on disk. The
 * interceptor lambda checks the URL against the subclass's host and patterns. loadHtmlCache then
 * takes the newest version folder of the channel named in path and streams the file from it as
 * text/html. A miss or any read failure returns null, which leaves the request to the normal load.
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.config.ClassroomConfig2
import java.io.File
import java.util.regex.Pattern

/**
 * Serves the cached offline HTML for request URLs that contain host and match one of patterns.
 * Subclasses choose the host, the patterns and the file path.
 */
open abstract class BaseGeckoInterceptor {

    abstract val path: String
    abstract val host: String
    abstract val patterns: List<Pattern>

    /**
     * Read on first use, so the config must be ready before the first matching request.
     */
    private val cache: File by lazy {
        val config = ClassroomConfig2.instance
        File(GeckoWebCache.getOfflineDir(), config.geckoConfig.accessKey)
    }

    private val interceptor = com.bytedance.falconx.RequestInterceptor { webView, url ->
        if (url != null && url.contains(host) && patterns.any { it.matcher(url).find() }) {
            loadHtmlCache(webView, url)
        } else {
            null
        }
    }

    fun getInterceptor() = interceptor

    private fun loadHtmlCache(webView: WebView?, url: String?): WebResourceResponse? {
        if (webView == null) {
            return null
        }
        return try {
            // The offline folder holds each channel's versions: accessKey/channel/version/file.
            val channelDir = File(cache, path.substringBefore('/'))
            val version = com.bytedance.geckox.utils.VersionUtils.getLatestChannelVersion(channelDir)
                ?: throw java.io.FileNotFoundException(path)
            // Example: path "lego-interactive/index.html" opens
            // cache/lego-interactive/<latest>/index.html; a path without '/' is used whole as both
            // channel and file name.
            val inputStream = java.io.FileInputStream(File(File(channelDir, version.toString()), path.substringAfter('/')))
            val bundle = Bundle()
            bundle.putString("url", url ?: "")
            GeckoLog.i("getHtmlCache success", bundle)
            WebResourceResponse("text/html", "", inputStream)
        } catch (throwable: Throwable) {
            val bundle = Bundle()
            bundle.putString("url", url ?: "")
            GeckoLog.i("getHtmlCache failed", bundle)
            null
        }
    }
}
