/*
 * Abstraction over the WebView operations the bridge needs: activity, URL, loading and script
 * evaluation.
 */
package com.bytedance.sdk.bridge.js.host

import android.app.Activity

interface WebViewHost {
    fun getActivity(): Activity?
    fun addJavascriptInterface(obj: Any, name: String)

    fun loadUrl(url: String)

    fun evaluateJavascript(script: String, callback: Any?)

    fun getUrl(): String?
}
