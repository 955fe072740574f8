/*
 * Exposes a WebView through the WebViewHost and PageUrlTracker contracts while holding it only
 * through a weak reference, so the host does not keep the view alive. Each call reads the
 * reference again and becomes a no-op, or returns null, once the WebView has been collected.
 */
package com.bytedance.sdk.bridge.js.host

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import java.lang.ref.WeakReference

class WeakWebViewHost(webview: WebView) : PageUrlTracker, WebViewHost {
    private val webViewRef = WeakReference(webview)

    val webView: WebView?
        get() = webViewRef.get()

    override fun getActivity(): Activity? {
        val view = webViewRef.get()
        // This returns null when the view's context is not an Activity itself, for example a
        // wrapped context.
        return view?.context as? Activity
    }

    override fun getUrl(): String? {
        return webViewRef.get()?.url
    }

    override fun getSafeUrl(): String? {
        val view = webView
        // URL tracking works only when the WebView itself implements PageUrlTracker; otherwise
        // this returns null.
        return if (view is PageUrlTracker) (view as PageUrlTracker).getSafeUrl() else null
    }

    override fun setPageStartUrl(url: String?) {
        val view = webView
        if (view is PageUrlTracker) {
            (view as PageUrlTracker).setPageStartUrl(url)
        }
    }

    override fun loadUrl(url: String) {
        webViewRef.get()?.loadUrl(url)
    }

    override fun addJavascriptInterface(obj: Any, name: String) {
        webViewRef.get()?.addJavascriptInterface(obj, name)
    }

    override fun evaluateJavascript(script: String, callback: Any?) {
        val view = webViewRef.get()
        // A callback of any other type is passed as null, so the script still runs but its result
        // is dropped.
        view?.evaluateJavascript(script, callback as? ValueCallback<String?>)
    }
}
