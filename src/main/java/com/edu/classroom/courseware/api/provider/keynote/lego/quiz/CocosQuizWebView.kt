/*
 * Hosts Cocos quiz pages in a QuizWebView and can serve their resources from a local preload
 * directory. A data URL change releases the current controller, resets indices, loads the Cocos
 * URL and returns to page 0. When preloading is allowed, each request's host and path are mapped
 * to a file under the Cocos directory, and that file is served if it exists inside the directory.
 * Any other request goes to the parent interceptor. For index.html requests, useOfflineFile and
 * CocosPreloadReporter record whether the local copy was used.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.KeynoteLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloadReporter
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourcePreloader
import java.io.File
import java.io.FileInputStream

@SuppressLint("ViewConstructor")
class CocosQuizWebView(context: Context, attrs: AttributeSet? = null) : QuizWebView(context, attrs) {

    override val TAG: String = "CocosQuizWebView"

    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.COCOS

    /**
     * The old controller is released before indices are reset and the new page loads. dataUrl is
     * stored only after loadUrl returns, so if URL building throws, the exception is printed and
     * the previous dataUrl stays.
     */
    override fun onDataUrlChanged(dataUrl: String) {
        try {
            CoursewareLogger.d("$TAG, changeDataUrl dataUrl:$dataUrl")
            legoWebController?.release()
            resetIndices()
            loadUrl(CocosManager.buildCocosUrl(dataUrl, true))
            this.dataUrl = dataUrl
            swipeToIndex(0, false, legoWebPageType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // When preloading is off, no local lookup happens and nothing is reported, even for the
        // index page.
        if (!CocosResourcePreloader.isPreloadAllowed()) {
            return super.interceptRequest(view, url)
        }
        // This is a substring test, so any URL containing "index.html" counts as the index page.
        // It is computed before the null check so that later branches can report on it.
        val isIndexPage = url != null && url.contains("index.html")
        if (view == null || TextUtils.isEmpty(url)) {
            return super.interceptRequest(view, url)
        }
        val uri = Uri.parse(url)
        // Host "h" with path "/a/b.js" gives "h//a/b.js", and File collapses the doubled
        // separator. A null host becomes the literal segment "null".
        val relativePath = uri.host + "/" + uri.path
        val cocosDir = CocosResourcePreloader.getCocosDir(view.context)
        val file = File(cocosDir, relativePath)
        // A file that is missing, or whose canonical path resolves outside cocosDir (for example
        // through ".." segments), falls back to the parent. An index page that misses is reported
        // as 1 with useOfflineFile 0.
        if (!file.exists() || !isInsideDir(cocosDir, file)) {
            if (isIndexPage) {
                useOfflineFile = 0
                CocosPreloadReporter.reportOfflineMatch(1)
            }
            return super.interceptRequest(view, url)
        }
        // For the index page, report whether the offline file ended up being served
        var served = true
        try {
            // On API 21 and above, the status is 404 when the local-intercept-404 switch is on and
            // 200 otherwise, always with reason "OK" and no headers. Older APIs use the
            // constructor without a status and with an empty encoding.
            return if (Build.VERSION.SDK_INT >= 21) {
                val statusCode = if (CocosResourcePreloader.isLocalIntercept404Open()) 404 else 200
                val mimeType = KeynoteLayoutUtils.getMimeType(uri.path)
                // Opening the stream can still throw if the file disappeared after the exists
                // check. In that case the catch marks served false and defers to the parent.
                WebResourceResponse(mimeType, "utf-8", statusCode, "OK", emptyMap(), FileInputStream(file))
            } else {
                val mimeType = KeynoteLayoutUtils.getMimeType(uri.path)
                WebResourceResponse(mimeType, "", FileInputStream(file))
            }
        } catch (e: Exception) {
            served = false
            return super.interceptRequest(view, url)
        } finally {
            if (isIndexPage) {
                if (served) {
                    useOfflineFile = 1
                    CocosPreloadReporter.reportOfflineMatch(0)
                } else {
                    useOfflineFile = 0
                    CocosPreloadReporter.reportOfflineMatch(1)
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a base "/x/cocos"
     * from matching "/x/cocos2/f". Any I/O error counts as outside the directory.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            val filePath = file.canonicalPath
            filePath == basePath || filePath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }
}
