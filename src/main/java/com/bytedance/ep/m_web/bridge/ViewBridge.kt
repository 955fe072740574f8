/*
 * Sends a URL from the page to the in-app router and returns the result to the caller
 * synchronously.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.sdk.bridge.model.BridgeResult

class ViewBridge {
    /**
     * Marked SYNC, so the result is returned from the method instead of being passed to callback.
     */
    @BridgeMethod(value = "view.open", privilege = "protected", type = "SYNC")
    fun open(@BridgeContext context: BridgeCallContext, @BridgeParam("url") schema: String?): BridgeResult {
        // The router needs an activity, so without one an error result is returned before routing.
        val activity = context.activity ?: return BridgeResult.createErrorResult("")

        // The url is passed to buildRoute as given, even when null, and success is returned once
        // open() returns.
        SmartRouter.buildRoute(activity, schema).open()

        return BridgeResult.createSuccessResult()
    }
}
