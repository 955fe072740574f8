/*
 * Keeps the last applied CocosInfo in a singleton and, when its first URL changes, preloads the
 * keynote WebView and, if quiz caching is on, the quiz WebView with that URL. WebViewFactory looks
 * up and creates the views, under this object's lock. buildCocosUrl turns a data URL into the page
 * URL in order: optional debug override, optional urlMapper, then query parameters.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.isWebViewEnabled
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import edu.drariza.page.CocosInfo

object CocosManager {

    /**
     * Created lazily and only in debug builds; isTouchDebugEnabled and buildCocosUrl share it.
     */
    private var debugPrefs: SharedPreferences? = null

    // only for debug
    val isTouchDebugEnabled: Boolean
        get() {
            // Outside debug logging the preference is never read, so touch debug is always off.
            if (Logger.debug()) {
                if (debugPrefs == null) {
                    debugPrefs =
                        ClassroomConfig2.instance.context.getSharedPreferences(
                            "classroom_cocos_debug",
                            Context.MODE_PRIVATE
                        )
                }
                return debugPrefs?.getBoolean("cocos_touch", false) ?: false
            }

            return false
        }

    /**
     * updateCocosInfo compares against this, and clearCocosInfo resets it so the next non-null
     * update always counts as changed.
     */
    private var cocosInfo: CocosInfo? = null

    /**
     * While null, buildCocosUrl skips mapping and always appends the query parameters.
     */
    private var urlMapper: CocosUrlMapper? = null

    @JvmStatic
    @Synchronized
    fun getCocosKeynote(): CocosWebView? = WebViewFactory.getCocosWebView()

    @JvmStatic
    @Synchronized
    fun getCocosQuiz(): CocosQuizWebView? {
        return WebViewFactory.getCocosQuizWebView()
    }

    @Synchronized
    fun clearCocosInfo() {
        cocosInfo = null
    }

    fun updateCocosInfo(cocosInfo: CocosInfo?) {
        // Null input or an unchanged first URL leaves state and views untouched, so repeated
        // identical updates preload nothing.
        if (cocosInfo == null || !isCocosUrlChanged(this.cocosInfo, cocosInfo)) {
            return
        }

        CoursewareLogger.i("try to update cocos info : $cocosInfo")
        this.cocosInfo = cocosInfo
        // The keynote view is preloaded on every change; the quiz view only when the quiz cache
        // setting is on.
        preloadKeynoteWebview(ClassroomConfig2.instance.context, cocosInfo.cocos_urls?.firstOrNull())
        if (CoreSettingsManager.getClassroomCoreSettings().webViewSettings().enableCacheQuiz()) {
            preloadQuizWebview(ClassroomConfig2.instance.context, cocosInfo.cocos_urls?.firstOrNull())
        }
    }

    @JvmStatic
    @Synchronized
    fun createCocosKeynote(context: Context, initialDataUrl: String): CocosWebView {
        return WebViewFactory.getOrCreateCocosWebView(context, initialDataUrl)
    }

    @JvmStatic
    @Synchronized
    fun createCocosQuiz(context: Context, initialDataUrl: String): CocosQuizWebView {
        return WebViewFactory.getOrCreateCocosQuizWebView(context, initialDataUrl)
    }

    @Synchronized
    fun preloadKeynoteWebview(context: Context, url: String?) {
        val webView = getCocosKeynote()
        // Returns early only when WebViews are disabled and no view exists yet; an existing view
        // is still pointed at the new URL.
        if (!isWebViewEnabled() && webView == null) {
            return
        }
        if (url.isNullOrEmpty()) return
        // 需要预加载
        CoursewareLogger.d("cocos keynote webview preload")
        // The returned view may already hold another URL, so its dataUrl is compared and switched;
        // the report flag is true only when a switch happened.
        val preView = createCocosKeynote(context, url)
        if (url != preView.dataUrl) {
            preView.onDataUrlChanged(url)
            WebViewFactory.reportPreloadUsage("Cocos", true, url)
        } else {
            WebViewFactory.reportPreloadUsage("Cocos", false, url)
        }
    }

    @Synchronized
    fun preloadQuizWebview(context: Context, url: String?) {
        val webView = getCocosQuiz()
        val enableCacheQuiz =
            CoreSettingsManager.getClassroomCoreSettings().webViewSettings().enableCacheQuiz()
        // Same rule as the keynote, except that a disabled quiz cache also blocks creating a view
        // when none exists.
        if ((!isWebViewEnabled() || !enableCacheQuiz) && webView == null) {
            return
        }
        if (url.isNullOrEmpty()) return
        // 需要预加载
        CoursewareLogger.i("cocos quiz webview preload")
        val quizView = createCocosQuiz(context, url)
        if (url != quizView.dataUrl) {
            quizView.onDataUrlChanged(url)
        }
    }

    fun buildCocosUrl(dataUrl: String, isQuiz: Boolean = false): String {
        var cocosUrl = dataUrl
        if (Logger.debug()) {
            if (debugPrefs == null) {
                debugPrefs =
                    ClassroomConfig2.instance.context.getSharedPreferences(
                        "classroom_cocos_debug",
                        Context.MODE_PRIVATE
                    )
            }
            // A stored debug URL replaces the data URL entirely; a missing key keeps it.
            cocosUrl = (debugPrefs?.getString("cocos_url", null) ?: cocosUrl)
        }

        val mapper = urlMapper
        if (mapper != null) {
            val postMapUrl = mapper.mapUrl(cocosUrl)
            if (postMapUrl != null) {
                cocosUrl = postMapUrl
            }
        }

        val did = ClassroomConfig2.instance.appProperty.deviceId()
        val urlBuilder = StringBuffer()
        urlBuilder.append(cocosUrl)
        // The separator is chosen from the url left after the debug override and the mapper.
        val hasQuestion = cocosUrl.indexOf("?")

        // With a mapper set and a URL left unchanged by both the override and the mapping, nothing
        // is appended and the URL is returned as is.
        if (urlMapper == null || cocosUrl != dataUrl) {
            // No '?' (or one at index 0) adds '?', a trailing '?' adds nothing, otherwise '&';
            // e.g. h/p?a=1 becomes h/p?a=1&did=...
            urlBuilder.append(if (hasQuestion > 0) if (hasQuestion == cocosUrl.length - 1) "" else "&" else "?")
            urlBuilder.append("did=$did")
            urlBuilder.append("&view_type=${if (isQuiz) "quiz" else "courseware"}")
            WebViewFactory.getConfigUrl()?.let { configUrl ->
                urlBuilder.append("&room_id=$configUrl")
            }
            // True only when the settings flag is exactly true; missing settings give false.
            urlBuilder.append("&compressed=${(CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.cocosCompressed == true)}")
        }
        return urlBuilder.toString()
    }
}
