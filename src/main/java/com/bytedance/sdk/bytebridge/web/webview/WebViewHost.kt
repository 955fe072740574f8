/*
 * Adapts one WebView to the host contract, forwarding URL reads, page loads, script evaluation and
 * activity lookup straight to that view. Equality and hashing follow the wrapped view, so two
 * hosts built around the same view compare equal.
 */
package com.bytedance.sdk.bytebridge.web.webview

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap

class WebViewHost(private var webView: WebView): AbstractWebHost() {

  companion object {

    private val hosts = ConcurrentHashMap<WebView, WebViewHost>()

  }

  override fun getWebView(): WebView {
    return webView
  }

  override fun getUrl(): String? {
    return webView.url
  }

  override fun loadUrl(url: String) {
    webView.loadUrl(url)
  }

  override fun getActivity(): Activity? {
    // Null when the view's context is not itself an Activity.
    return webView.context as? Activity
  }

  override fun hashCode(): Int {
    return webView.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    return other is WebViewHost && webView == other.webView
  }

  override fun evaluateScript(script: String, cb: ValueCallback<String>?) {
    webView.evaluateJavascript(script, cb)
  }

}
