/*
 * Wraps an optional WebViewClient so that each overridden callback goes to the delegate when one
 * is set and to the base WebViewClient otherwise. It also adds bridge and listener hooks around
 * URL overriding and page start. Each URL that reaches URL overriding is passed to
 * BridgeDelegate.dispatch for the WebView's host. Each page start is broadcast through
 * PageListenerDispatcher and recorded on views that implement PageUrlTracker, and both happen
 * before the delegate runs. Several callbacks added in later API levels go to the base
 * implementation below that level, even when a delegate is present.
 */
package com.bytedance.sdk.bridge.js.host

import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate

/**
 * 委托式 WebViewClient 包装器。
 * 
 * 允许在保留原有 WebViewClient 功能的同时，增加额外的拦截和监听功能。
 * 所有回调默认委托给传入的 [delegate]。
 */
class DelegatingWebViewClient(private val delegate: WebViewClient?) : WebViewClient() {

    override fun onLoadResource(view: WebView?, url: String?) {
        // Most overrides follow this pattern: forward to the delegate when present, otherwise keep
        // the default WebViewClient behaviour.
        if (delegate != null) delegate.onLoadResource(view, url) else super.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (delegate != null) delegate.onPageFinished(view, url) else super.onPageFinished(view, url)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        if (delegate != null) delegate.onUnhandledKeyEvent(view, event) else super.onUnhandledKeyEvent(view, event)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // A null response from the delegate also falls through to the base implementation, so null
        // means not intercepted on both paths.
        return delegate?.shouldInterceptRequest(view, url) ?: super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return if (delegate != null) delegate.shouldOverrideKeyEvent(view, event) else super.shouldOverrideKeyEvent(view, event)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // Below API 23 this callback goes to the base class even with a delegate, so the
        // delegate's override only sees it from M onward.
        if (delegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            delegate.onPageCommitVisible(view, url)
        } else {
            super.onPageCommitVisible(view, url)
        }
    }

    override fun onReceivedClientCertRequest(
        view: WebView?,
        request: android.webkit.ClientCertRequest?
    ) {
        if (delegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            delegate.onReceivedClientCertRequest(view, request)
        } else {
            super.onReceivedClientCertRequest(view, request)
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: android.webkit.RenderProcessGoneDetail?
    ): Boolean {
        // Before API 26 the base result is returned even when a delegate exists, so the delegate
        // cannot decide renderer crashes there.
        return if (delegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            delegate.onRenderProcessGone(view, detail)
        } else {
            super.onRenderProcessGone(view, detail)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: android.webkit.WebResourceRequest?
    ): WebResourceResponse? {
        return if (delegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            delegate.shouldInterceptRequest(view, request)
        } else {
            super.shouldInterceptRequest(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: android.webkit.WebResourceRequest?
    ): Boolean {
        // Without a delegate, the base implementation forwards to the String overload, which dispatches.
        if (view != null && delegate != null) {
            // The bridge sees the URL before the delegate decides, whatever the delegate returns.
            // Without a delegate, dispatch is left to the String overload so the URL is not
            // dispatched twice.
            BridgeDelegate.dispatch(BridgeDelegate.hostOf(view), request?.url.toString())
        }
        // With a delegate, only the delegate's return value decides; page listeners are not
        // consulted on this path unless the delegate itself reaches the String overload.
        return if (delegate != null) delegate.shouldOverrideUrlLoading(view, request) else super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Steps run in a fixed order: bridge dispatch, then page listeners, then the delegate or base.
     * Because the listener result is computed first and only ORed in afterwards, the delegate is
     * always asked. For example, if a listener returns true and the delegate returns false, the
     * method returns true.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        BridgeDelegate.dispatch(BridgeDelegate.hostOf(view), url)
        // 仅在监听开关打开时，执行拦截逻辑
        val handled = com.bytedance.sdk.bridge.js.listener.PageListenerDispatcher.dispatchShouldOverrideUrl(view, url)
        
        // 委托结果与监听器结果任一为 true 即拦截
        return (delegate?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)) || handled
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (delegate != null) delegate.doUpdateVisitedHistory(view, url, isReload) else super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onFormResubmission(view: WebView?, dontResend: android.os.Message?, resend: android.os.Message?) {
        if (delegate != null) delegate.onFormResubmission(view, dontResend, resend) else super.onFormResubmission(view, dontResend, resend)
    }

    override fun onReceivedSslError(view: WebView?, handler: android.webkit.SslErrorHandler?, error: android.net.http.SslError?) {
        if (delegate != null) delegate.onReceivedSslError(view, handler, error) else super.onReceivedSslError(view, handler, error)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        if (delegate != null) delegate.onScaleChanged(view, oldScale, newScale) else super.onScaleChanged(view, oldScale, newScale)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: android.os.Message?, continueMsg: android.os.Message?) {
        if (delegate != null) delegate.onTooManyRedirects(view, cancelMsg, continueMsg) else super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The order is listeners first, then the start URL recorded on a tracking WebView, then
        // the delegate. A delegate that reads the tracker during its own onPageStarted therefore
        // already sees the new URL.
        com.bytedance.sdk.bridge.js.listener.PageListenerDispatcher.dispatchPageStarted(view, url, favicon)
        if (view is PageUrlTracker) {
            view.setPageStartUrl(url)
        }
        
        if (delegate != null) delegate.onPageStarted(view, url, favicon) else super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, request: android.webkit.WebResourceRequest?, error: android.webkit.WebResourceError?) {
        // The newer error callback needs API 23 to reach the delegate. The four-argument overload
        // further down is forwarded without any API check.
        if (delegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            delegate.onReceivedError(view, request, error)
        } else {
            super.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: android.webkit.WebResourceRequest?, errorResponse: android.webkit.WebResourceResponse?) {
        if (delegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(view, request, errorResponse)
        } else {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl) else super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: android.webkit.HttpAuthHandler?, host: String?, realm: String?) {
        if (delegate != null) delegate.onReceivedHttpAuthRequest(view, handler, host, realm) else super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        if (delegate != null) delegate.onReceivedLoginRequest(view, realm, account, args) else super.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onSafeBrowsingHit(view: WebView?, request: android.webkit.WebResourceRequest?, threatType: Int, response: android.webkit.SafeBrowsingResponse?) {
        if (delegate != null) delegate.onSafeBrowsingHit(view, request, threatType, response) else super.onSafeBrowsingHit(view, request, threatType, response)
    }
}
