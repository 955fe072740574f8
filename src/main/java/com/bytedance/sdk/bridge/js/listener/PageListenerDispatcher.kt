/*
 * Fans WebView page events out to the listeners in ListenerRegistry, in list order, and does
 * nothing while the registry is disabled.
 */
package com.bytedance.sdk.bridge.js.listener

import android.graphics.Bitmap
import android.webkit.WebView

object PageListenerDispatcher {

    /**
     * 主导模式：任意监听者返回 true 即表示终止后续加载/处理
     */
    fun dispatchShouldOverrideUrl(view: WebView, url: String): Boolean {
        if (!ListenerRegistry.enabled) return false
        for (listener in ListenerRegistry.listeners) {
            // Stops at the first listener that returns true, so later listeners are not asked
            // about this URL.
            if (listener.shouldOverrideUrl(view, url)) return true
        }
        return false
    }

    /**
     * 广播模式：通知所有监听者页面开始加载
     */
    fun dispatchPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (!ListenerRegistry.enabled) return
        for (listener in ListenerRegistry.listeners) {
            listener.onPageStarted(view, url, favicon)
        }
    }
}
