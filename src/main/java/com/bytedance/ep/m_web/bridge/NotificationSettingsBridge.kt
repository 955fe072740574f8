/*
 * Opens the system app-details settings screen for this app, from which its notification settings
 * are reached, and reports success to the page.
 */
package com.bytedance.ep.m_web.bridge

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.ep.utils.AppHolder

class NotificationSettingsBridge {
    @BridgeMethod("app.openNotificationSettingPage")
    fun openNotificationSettingPage(@BridgeContext context: BridgeCallContext?) {
        val appContext = AppHolder.applicationContext
        // The package URI picks this app's details page, and NEW_TASK is needed because the screen
        // is started from the application context rather than an activity.
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", appContext.packageName, null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        appContext.startActivity(intent)

        // Success is sent only after startActivity returns, and a null context just skips the
        // reply.
        context?.callback(BridgeResult.createSuccessResult())
    }
}
