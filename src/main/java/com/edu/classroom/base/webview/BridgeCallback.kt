/*
 * A WebView subclass that installs its own chrome and web view clients, web settings, a JS bridge
 * registration and monitoring hooks, and turns page lifecycle callbacks into PageLoadListener
 * events. Construction runs initWebView, which assigns ChromeClient and MonitoringWebViewClient
 * before applying settings and monitoring. During a load, onPageStarted clears the error flag and
 * remembers the URL, error callbacks mark an error only for that same URL, and onPageFinished then
 * reports either pageError or pageFinished from that shared state. Subclasses can override the
 * open hooks to intercept requests, extend settings, or react to progress and page events. The
 * navigation overrides notify the monitor with this view before delegating.
 */
package com.edu.classroom.base.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.android.monitor.webview.h
import com.bytedance.android.monitor.webview.i
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import org.json.JSONObject

/**
 * Description:带页面加载回调、加载错误记录和WebView监控的WebView
 */
open class BridgeCallback @SuppressLint("SetJavaScriptEnabled") constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseWebView(context, attrs) {

    companion object {
        /**
         * Tag used for the monitor config when enableWebViewMonitor is called without a tag.
         */
        const val MONITOR_TAG = "com.edu.classroom.base.webview.ClassroomWebView"
    }

    /**
     * Filled by createDefaultBitmap on the first poster request and reused afterwards; it stays
     * null if creation fails, so creation is tried again next time.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * For a load, onPageError is delivered instead of onPageFinished when an error was recorded
     * for the URL passed to onPageStarted.
     */
    interface PageLoadListener {
        fun onProgressChanged(progress: Int)
        fun onPageStarted(url: String?)
        fun onPageFinished(url: String?)
        fun onPageError(failUrl: String?)
    }

    private lateinit var mWebChromeClient: ChromeClient
    private lateinit var mWebViewClient: LoggingWebViewClient
    /**
     * These three fields are written by MonitoringWebViewClient and read in its onPageFinished.
     * Only hasError is reset at each page start; the code and description keep their last values.
     */
    private var hasError: Boolean = false
    private var errorDescription: String? = null
    private var errorCode: Int? = null

    var pageLoadListener: PageLoadListener? = null

    /**
     * initWebView is open and called from this init block, so an override runs before the
     * subclass's own property initializers.
     */
    init {
        initWebView(context)
        errorCode = 0
    }

    protected fun enableWebViewMonitor(tag: String? = null) {
        // A missing courseware settings object counts as disabled, and the method returns without
        // touching the monitor.
        val isWebViewMonitor = CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.hybridWebviewMonitorEnable ?: false
        if (!isWebViewMonitor) {
            return
        }
        val monitorConfig = i.a().c()
        // The config receives the given tag or MONITOR_TAG, this WebView and the enabled flag
        // before it is passed to i.a().a.
        monitorConfig
            .a(object : h() {
                override fun a(tag: String?, type: Int, log: JSONObject?, monitorCommon: JSONObject?) {
                    super.a(tag, type, log, monitorCommon)
                }
            })
            .a(arrayOf(tag ?: MONITOR_TAG))
            .a(arrayOf<WebView>(this))
            .a(isWebViewMonitor)
            .b(true)
            .c(false)
        i.a().a(monitorConfig)
    }

    protected open fun initWebViewMonitor() {
        enableWebViewMonitor()
    }

    /**
     * Installing MonitoringWebViewClient here routes every page and error callback of this view
     * through the error-tracking state below.
     */
    protected open fun initWebView(context: Context){
        mWebChromeClient = ChromeClient(this)
        mWebViewClient = MonitoringWebViewClient()
        webChromeClient = mWebChromeClient
        webViewClient = mWebViewClient
        initWebSettings()
        com.bytedance.sdk.bridge.js.JsBridgeRegistry.register(this, null)
        initWebViewMonitor()
        i.a().k(this)
    }

    /**
     * Called from initWebSettings inside a try, so an exception here is reported and logged rather
     * than thrown, and any settings after the failing line stay unset.
     */
    open fun applyWebSettings(webSetting: WebSettings?) {
        webSetting?.javaScriptEnabled = true
        webSetting?.domStorageEnabled = true
        webSetting?.allowFileAccess = false
        // 设置视频自动播放
        webSetting?.mediaPlaybackRequiresUserGesture = false
        webSetting?.userAgentString = buildUserAgent()
        ClassroomLogger.info("initWebViewSetting userAgentString:" + webSetting?.userAgentString)
    }

    private fun buildUserAgent():String {
        // The marker is appended only once: a user agent "X" becomes "Xbytededu/android" with no
        // separator, and one already containing the marker is returned unchanged.
        val defaultUA = settings?.userAgentString ?: ""
        val customUA = defaultUA
        if (customUA.contains("bytededu/android")) {
            Logger.d("ClassroomWebView", "initCustomUAString customUA:" + "bytededu/android")
            return customUA
        }
        return customUA + "bytededu/android"
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings(){
        settings.let {
            // Mixed content mode is set only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                Logger.d("SSWebSettings", "setMixedContentMode MIXED_CONTENT_COMPATIBILITY_MODE")
            }

            try {
                applyWebSettings(it)
            } catch (e:Exception) {
                com.bytedance.article.common.monitor.stack.ExceptionMonitor.reportException(e, "tryInitWebView")
                Logger.e("SSWebSettings", "setJavaScriptEnabled or setDomStorageEnabled failed")
            }
        }
    }

    protected open fun pageStarted(url: String?) {
        pageLoadListener?.onPageStarted(url)
    }

    protected open fun pageFinished(url: String?) {
        pageLoadListener?.onPageFinished(url)
    }

    /**
     * The base version forwards only the url, and errorCode and description are available to
     * overriding subclasses.
     */
    protected open fun pageError(url: String?, errorCode: Int?, description: String?) {
        pageLoadListener?.onPageError(url)
    }

    /**
     * Runs after pageFinished or pageError for every finished page.
     */
    protected open fun onPageFinishedHook(failingUrl: String?) {
    }

    /**
     * Returning null lets MonitoringWebViewClient fall back to the default request handling.
     */
    protected open fun interceptRequest(webview: WebView?, url: String?):WebResourceResponse? {
        return null
    }

    override fun loadUrl(url: String) {
        i.a().d(this, url)
        super.loadUrl(url)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        i.a().d(this, url)
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun goBack() {
        i.a().n(this)
        super.goBack()
    }

    override fun destroy() {
        i.a().l(this)
        super.destroy()
    }

    override fun onAttachedToWindow() {
        i.a().o(this)
        super.onAttachedToWindow()
    }

    override fun reload() {
        i.a().m(this)
        super.reload()
    }

    inner class MonitoringWebViewClient : LoggingWebViewClient() {
        override fun shouldOverrideUrlLoading(webview: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(webview, url)
        }

        /**
         * URL of the most recent onPageStarted. Errors reported for any other URL, such as a
         * failing subresource, do not mark the page as failed.
         */
        private var lastUrl: String? = null

        override fun shouldInterceptRequest(webView: WebView?, url: String?): WebResourceResponse? {
            val response = interceptRequest(webView,url)
            // A subclass response from interceptRequest takes priority, and null falls through to
            // the parent client.
            return response ?: super.shouldInterceptRequest(webView, url)
        }

        override fun onPageFinished(webview: WebView?, url: String?) {
            super.onPageFinished(webview, url)
            i.a().c(webview, url)
            // Example: start A, then an error on A gives pageError(A, code, description), while an
            // error only on image B gives pageFinished(A).
            if (hasError) {
                pageError(url, errorCode, errorDescription)
            } else {
                pageFinished(url)
            }
            onPageFinishedHook(url)

            Logger.d("onPageFinished $url")
        }

        private fun markError(url: String?, errorCode: Int?, description: String?) {
            // No error is recorded before the first onPageStarted, because lastUrl is still null
            // then.
            if (lastUrl != null && lastUrl == url) {
                hasError = true
                this@BridgeCallback.errorCode = errorCode
                this@BridgeCallback.errorDescription = description
            }
        }

        override fun onPageStarted(webview: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(webview, url, bitmap)
            Logger.d("onPageStarted url $url")
            i.a().b(webview, url)
            pageStarted(url)
            // Clearing the flag and recording the URL here gives the error callbacks this load to
            // compare against.
            hasError = false
            lastUrl = url
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(webview: WebView?, req: WebResourceRequest?, response: WebResourceResponse?) {
            super.onReceivedHttpError(webview, req, response)
            // The log and monitor call run only above API 23. HTTP errors never call markError, so
            // they never turn a load into pageError.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                val extra = Bundle()
                val failingUrl = req?.url?.toString()
                extra.putInt("error_code", response?.statusCode ?: -1)
                extra.putString("url", failingUrl)
                extra.putString("msg", "onReceivedError description ${response?.reasonPhrase}  failingUrl $failingUrl")
                ClassroomLogger.info("ClassroomWebView onReceivedHttpError", extra)
                i.a().a(webview, req, response)
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(webview: WebView?, req: WebResourceRequest?, rerr: WebResourceError?) {
            super.onReceivedError(webview, req, rerr)
            i.a().a(webview, req, rerr)

            // The monitor is told about every error, but logging and markError run only above API
            // 23, so on API 23 itself this callback records no error.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                val extra = Bundle()
                val failingUrl = req?.url?.toString()
                extra.putInt("error_code", rerr?.errorCode ?: -1)
                extra.putString("url", failingUrl)
                extra.putString("msg", "onReceivedError description ${rerr?.description}  failingUrl $failingUrl")
                ClassroomLogger.info("ClassroomWebView onReceivedError", extra)
                markError(req?.url?.toString(), rerr?.errorCode, rerr?.description?.toString())
            }
        }

        /**
         * This callback logs and marks the error at every API level, using the raw code and
         * failing URL.
         */
        override fun onReceivedError(webview: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(webview, errorCode, description, failingUrl)
            i.a().a(webview, errorCode, description, failingUrl)
            val extra = Bundle()
            extra.putInt("error_code", errorCode)
            extra.putString("url", failingUrl)
            extra.putString("msg", "onReceivedError description $description failingUrl $failingUrl")
            ClassroomLogger.info("ClassroomWebView onReceivedError", extra)
            markError(failingUrl, errorCode, description)
        }
    }

    /**
     * Forwards progress to the owning view's progressChanged and supplies the video poster.
     */
    class ChromeClient(private val classroomWebView: BridgeCallback) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            classroomWebView.progressChanged(newProgress)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            val isDefaultVideoPoster =
                CoreSettingsManager.getClassroomCoreSettings().webViewSettings().providerDefaultBitmap
            // When providerDefaultBitmap is on, the view's 1x1 bitmap is used, falling back to the
            // platform poster if it could not be created.
            return if (isDefaultVideoPoster) {
                classroomWebView.getDefaultBitmap() ?: super.getDefaultVideoPoster()
            } else {
                super.getDefaultVideoPoster()
            }
        }
    }

    protected open fun progressChanged(progress: Int) {
        pageLoadListener?.onProgressChanged(progress)
    }

    private fun getDefaultBitmap(): Bitmap? {
        return cachedBitmap ?: createDefaultBitmap()
    }

    private fun createDefaultBitmap(): Bitmap? {
        // Catching Throwable also covers allocation errors, which leave cachedBitmap null.
        cachedBitmap = try {
            //使用1*1的视频poster作为视频加载过程中的背景
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } catch (e: Throwable) {
            null
        }
        return cachedBitmap
    }
}
