package com.bytedance.sdk.bridge.js

import android.webkit.WebView
import com.bytedance.sdk.bridge.BridgeManager
import java.util.concurrent.ConcurrentHashMap

/**
 * What the native side offers pages besides the modules of all views: the events it sends them
 * (each with the privilege a page needs to receive it, see JsbridgeEventHelper), and modules that
 * serve the calls of one WebView's pages.
 */
object JsbridgeRegistry {
    private val events = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun registerEvent(name: String, privilege: String) {
        events[name] = privilege
    }

    /** The privilege a page needs to receive [name]; null for an event never registered. */
    @JvmStatic
    fun eventPrivilege(name: String): String? = events[name]

    @JvmStatic
    fun registerModule(module: Any, webView: WebView) {
        BridgeManager.registerModule(module, webView)
    }

    @JvmStatic
    fun unregisterModule(module: Any, webView: WebView) {
        BridgeManager.unregisterModule(module, webView)
    }
}
