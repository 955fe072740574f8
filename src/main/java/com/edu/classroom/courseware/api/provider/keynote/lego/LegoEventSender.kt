/*
 * Forwards a named event and its JSON payload to the page script through JsbridgeEventHelper,
 * logging it only when debug logging is on.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.webkit.WebView
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.edu.classroom.base.webview.BridgeCallback
import org.json.JSONObject

object LegoEventSender {
    fun sendEvent(
        eventName: String,
        dataJSONObject: JSONObject,
        webView: BridgeCallback
    ) {
        if (Logger.debug()) {
            Logger.d(
                "BaseLegoWebController",
                "sendEvent $eventName} data $dataJSONObject"
            )
        }
        // The cast throws ClassCastException if the given object is not a WebView.
        JsbridgeEventHelper.sendEvent(eventName, dataJSONObject, webView as WebView)
    }
}
