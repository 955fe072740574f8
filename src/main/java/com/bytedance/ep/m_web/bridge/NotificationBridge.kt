/*
 * Tells the page whether notifications are enabled for this app, as an enabled boolean in a
 * success result.
 */
package com.bytedance.ep.m_web.bridge

import androidx.core.app.NotificationManagerCompat
import com.bytedance.ep.utils.AppHolder
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

class NotificationBridge {
    @BridgeMethod("app.areNotificationsEnabled")
    fun areNotificationsEnabled(@BridgeContext context: BridgeCallContext?) {
        // The check uses the application context, so no activity is needed; with a null context
        // neither the check nor the reply happens.
        context?.callback(BridgeResult.createSuccessResult(JSONObject().apply {
            put("enabled", NotificationManagerCompat.from(AppHolder.applicationContext)
                    .areNotificationsEnabled())
        }))
    }
}
