package com.bytedance.sdk.bridge.js.delegate

import android.webkit.JavascriptInterface
import com.bytedance.sdk.bridge.js.host.WebViewHost

/**
 * The object a page calls native through: window.JS2NativeBridge.call(JSON.stringify(message)).
 */
class JsBridgeInterface(private val host: WebViewHost) {
    @JavascriptInterface
    fun call(message: String) {
        BridgeDelegate.onJsMessage(host, message)
    }
}
