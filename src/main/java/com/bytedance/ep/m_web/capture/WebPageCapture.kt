/*
 * Loads a URL into a WebView, waits for the page to report through a bridge call that its images
 * have rendered, then draws the WebView into a bitmap. The outcome goes to the callback as an
 * integer code: 0 with the bitmap on success, 1 on timeout, 3 when the bitmap cannot be allocated,
 * 4 for a zero size, 5 for a page too tall to draw, or a WebView error code. startCapture must
 * come before onImageLoaded. Every outcome passes through notifyCaptureResult, which reports and
 * then calls destroy, clearing the shared webView, callback and timer.
 */
package com.bytedance.ep.m_web.capture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.bytedance.apm.util.v
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.c_2
import com.bytedance.sdk.bridge.model.e
import com.bytedance.ug.a.a.a_2
import java.util.Timer
import java.util.TimerTask

abstract class WebPageCapture constructor(private val activity: Activity)  {

    /**
     * Null until startCapture creates the view, and null again after destroy; it is read on the
     * main looper and on the paths reached from the timer thread.
     */
    @Volatile
    private var webView: WebView? = null
    private val timer = Timer()
    private var callback: a_2? = null
    /**
     * 10000 ms, so a page gets 10 seconds from loadUrl to reach the capture before result 1 is
     * sent.
     */
    private var timeoutMs: Long = 10000

    abstract fun createWebView(): WebView?

    init {
        // Android requires this before any WebView is created, which is why it runs in init;
        // without it, draw only renders the visible part of the page.
        WebView.enableSlowWholeDocumentDraw()
    }

    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha; subclasses can override this for higher
     * quality.
     */
    open fun getBitmapConfig(): Bitmap.Config {
        return Bitmap.Config.RGB_565
    }

    fun destroy() {
        if (webView == null) {
            return
        }
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.apply {
            c_2.b(this@WebPageCapture, this)
            removeAllViews()
            destroy()
        }
        // Nulling the callback means any result that arrives later is dropped.
        webView = null
        callback = null
        this.timer.cancel()
    }

    fun startCapture(targetUrl: String, callback: a_2) {
        this.callback = callback
        // The WebView is created only on the first call; later calls reuse it.
        if (webView == null) {
            webView = createWebView()
            webView?.run {
                c_2.a( this,
                    (activity as? FragmentActivity)?.lifecycle)
                c_2.a(this@WebPageCapture, this)
            }
        }

        webView?.run {
            settings?.run {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false

            webView?.settings?.run {
                userAgentString = userAgentString + " EP " + AppConfig.getSsVersionName()
            }
            settings?.run {
                // This later assignment replaces the ALWAYS_ALLOW mode set above.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            settings?.run {
                javaScriptEnabled = true
            }
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // -10 (unsupported scheme) is not treated as a capture failure
                    if (error != null && error.errorCode != -10) {
                        // Any other WebView error ends the capture and is reported with its own
                        // negative code.
                        notifyCaptureResult(error.errorCode, null)
                    }
                }
            }
            loadUrl(targetUrl)
        }
        // The timeout counts from the start of loading; captureBitmap cancels the timer once the
        // page reports in.
        timer.schedule(timeoutTask, timeoutMs)
    }

    // Reports result 1 when the page does not finish loading in time
    private val timeoutTask = object: TimerTask() {
        override fun run() {
            // This runs on the Timer's own thread, so notifyCaptureResult reposts itself to the UI
            // thread.
            notifyCaptureResult(1, null)
        }
    }

    private fun notifyCaptureResult(result: Int, bitmap: Bitmap?) {
        // The callback and the cleanup must run on the UI thread
        if (!v.a()) {
            activity.runOnUiThread({ notifyCaptureResult(result, bitmap) })
        } else {
            AppLogger.debug("ClientCapture", "notifyCaptureResult result = $result")
            callback?.a(result, bitmap, false)
            destroy()
        }
    }

    /**
     * A width or height of 0 means the page sent no size, so the view's own measurement is used.
     */
    private fun captureBitmap(height: Int, width: Int) {
        if (webView == null) {
            return
        }
        var captureHeight = height
        var captureWidth = width

        val canvas = Canvas()
        if (captureHeight == 0 || captureWidth == 0) {
            // A measure spec of 0 is UNSPECIFIED, so the WebView reports its full desired size and
            // not a clipped one.
            webView?.measure(0, 0)
            captureHeight = webView?.measuredHeight ?: 0
            captureWidth = webView?.measuredWidth ?: 0
        }
        if (captureHeight == 0 || captureWidth == 0) {
            notifyCaptureResult(4, null)
            return
        }


        // Only the height is checked, because a long page grows in height while its width stays
        // near the screen width.
        if (captureHeight > canvas.maximumBitmapHeight) {
            notifyCaptureResult(5, null)
            return
        }
        // The timer is cancelled before allocating and drawing, so a timeout cannot report in the
        // middle of the capture.
        timer.cancel()
        val bitmap = try {
            // Memory is width × height × bytes per pixel: a page of 1080 × 5000 takes 10.8 MB in
            // RGB_565 and 21.6 MB in ARGB_8888.
            Bitmap.createBitmap(captureWidth, captureHeight, getBitmapConfig())
        } catch (e: Throwable) {
            // An allocation failure, such as a very large page, is reported as result 3.
            // OutOfMemoryError is an Error, so this catch takes Throwable to cover it.
            notifyCaptureResult(3, null)
            return
        }
        canvas.setBitmap(bitmap)
        webView?.draw(canvas)
        notifyCaptureResult(0, bitmap)
    }

    @BridgeMethod(a = "view.onImageLoaded", b = "protected", c = "ASYNC")
    open fun onImageLoaded(
        @BridgeContext context: e?,
        @BridgeParam(a = "width", b = 0, h = false) width: Int?,
        @BridgeParam(a = "height", b = 0, h = false) height: Int?) {
        AppLogger.debug("ClientCapture", "onImageLoaded 图片渲染完成了，下面开始截图")
        // Null sizes become 0 here. The 200 ms delay on the main looper gives the WebView time to
        // finish drawing before it is captured.
        Handler(Looper.getMainLooper()).postDelayed({ captureBitmap(height = height ?: 0, width = width ?: 0) },200)
    }
}
