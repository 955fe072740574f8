package com.bytedance.sdk.bridge.js

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.sdk.bridge.BridgeEnvironment
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import com.bytedance.sdk.bridge.js.host.DelegatingWebViewClient

/**
 * Puts a WebView on the JS bridge: its client is wrapped so that bridge URLs and page starts reach
 * the bridge (the given client still gets every callback), and the page gets the JS interface.
 */
class JsBridgeRegistry {
    companion object {
        @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
        fun register(webView: WebView, client: WebViewClient?) {
            val environment = BridgeEnvironment.getInstance()
            if (environment.applicationContext == null) {
                environment.applicationContext = webView.context.applicationContext
            }
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = DelegatingWebViewClient(client)
            val host = BridgeDelegate.hostOf(webView)
            host.addJavascriptInterface(JsBridgeInterface(host), BridgeDelegate.JS_INTERFACE_NAME)
        }
    }
}
