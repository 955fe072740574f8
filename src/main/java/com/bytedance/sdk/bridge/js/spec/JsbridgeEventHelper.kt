package com.bytedance.sdk.bridge.js.spec

import android.webkit.WebView
import com.bytedance.sdk.bridge.BridgeRequest
import com.bytedance.sdk.bridge.js.JsbridgeRegistry
import com.bytedance.sdk.bridge.js.auth.JsAuthConfig
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.ParamInfo
import org.json.JSONObject

/**
 * Sends native events to pages: JSBridge._handleMessageFromApp({"__msg_type": "event",
 * "__event_id", "__params"}). An event goes only where it was registered (JsbridgeRegistry) and
 * the page's URL holds the event's privilege, as for a call.
 */
object JsbridgeEventHelper {
    /** Returns whether the event was sent. */
    @JvmStatic
    fun sendEvent(event: String, params: JSONObject?, webView: WebView): Boolean {
        val privilege = JsbridgeRegistry.eventPrivilege(event) ?: return false
        val host = BridgeDelegate.hostOf(webView)
        val request = BridgeRequest(null, event, privilege, "ASYNC", arrayOf<ParamInfo>())
        if (!JsAuthConfig.getInstance().check(host.getUrl() ?: "", request)) {
            return false
        }
        val message = JSONObject()
            .put("__msg_type", "event")
            .put("__event_id", event)
            .put("__params", params ?: JSONObject())
        host.evaluateJavascript("JSBridge._handleMessageFromApp($message)", null)
        return true
    }
}
