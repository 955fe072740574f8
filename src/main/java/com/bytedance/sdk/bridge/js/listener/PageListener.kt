package com.bytedance.sdk.bridge.js.listener

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * Both callbacks have no-op defaults, so implementers override only what they need.
 */
interface PageListener {
    /**
     * 页面开始加载
     */
    fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {}

    /**
     * 拦截 URL 加载
     * @return 如果返回 true，则拦截此请求，WebView 不会继续处理
     */
    fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        // Default never claims a URL, leaving handling to the WebView.
        return false
    }
}
