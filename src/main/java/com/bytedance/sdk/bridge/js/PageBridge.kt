/*
 * Answers one page's bridge calls through its WebViewHost. The visibility and swipe calls only
 * record a flag for the native side to read and then answer success. close and setTitle act on the
 * host's activity and fail when there is none.
 */
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.BridgeResult2
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.host.WebViewHost
import com.bytedance.sdk.bridge.model.BridgeCallContext
import org.json.JSONObject

/**
 * The page-level bridge methods of one page (see BridgeIndex_js_bridge): close the page, report
 * its visibility, allow or stop the swipe-back gesture, set its title.
 */
class PageBridge(private val host: WebViewHost) {
    var pageVisible = true
        /**
         * The private setters leave the bridge calls as the only way to change either flag.
         */
        private set
    var swipeEnabled = true
        private set

    fun close(): BridgeResult2 {
        // Without an activity nothing is finished, and the page gets CODE_FAILED.
        val activity = host.getActivity() ?: return BridgeDelegate.result(BridgeDelegate.CODE_FAILED, "no page to close")
        activity.finish()
        return BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null)
    }

    /**
     * The answer goes through the call context's callback rather than a return value, unlike the
     * other methods here.
     */
    fun onPageVisible(context: BridgeCallContext) {
        pageVisible = true
        context.callback(BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null))
    }

    fun onPageInvisible(context: BridgeCallContext) {
        pageVisible = false
        context.callback(BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null))
    }

    fun setSwipeEnabled(): BridgeResult2 {
        swipeEnabled = true
        return BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null)
    }

    fun setSwipeDisabled(): BridgeResult2 {
        swipeEnabled = false
        return BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null)
    }

    fun setTitle(title: String, params: JSONObject?): BridgeResult2 {
        val activity = host.getActivity() ?: return BridgeDelegate.result(BridgeDelegate.CODE_FAILED, "no page")
        activity.title = title
        return BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null)
    }
}
