/*
 * Implements the app's push service by forwarding lifecycle and settings calls to PushClient,
 * PushServices, RedBadgeHelper and the in-app push classes. init should come first: it hands the
 * callback to PushManager, which needs it before any notification click, and registers the
 * WebSocket channel registrar. Badge work is skipped in tourist mode, and the badge clearing and
 * updating on resume and pause are also skipped on Google devices. Each method returns early
 * without doing anything when the hotfix PatchProxy reports support.
 */
package com.bytedance.ep.m_push

import android.app.Activity
import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.i_push.PushInitCallback
import com.bytedance.ep.i_push.in_app_push.FlutterNotificationHandler
import com.bytedance.ep.m_push.in_app_push.InAppPushManager
import com.bytedance.ep.m_push.in_app_push.frontier.InAppPushDispatcher
import com.bytedance.ep.m_push.in_app_push.frontier.WsChannelPushRegistrar
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.push.PushClient
import com.bytedance.push.PushServices
import org.json.JSONObject

class PushService : IPushService {

    private var depend: PushInitCallback? = null
    /**
     * Becomes true once the first resume outside tourist mode has triggered PushClient.a().c(),
     * and then stays true for this instance.
     */
    private var isFirstResume = false

    override fun init(depend: PushInitCallback) {
        if (PatchProxy.proxy(arrayOf(depend), this, changeQuickRedirect, false, 15210).isSupported) {
            return
        }
        LogHelper.debug(TAG, "PushService init")
        PushManager.initDepend(depend)
        this.depend = depend
        // A new WsChannelPushRegistrar is registered with the push client on every init call.
        PushClient.a().a(WsChannelPushRegistrar())
    }

    override fun updateSettings(settings: JSONObject) {
        if (PatchProxy.proxy(arrayOf(settings), this, changeQuickRedirect, false, 15204).isSupported) {
            return
        }
        PushClient.a().a(AppHolder.application, settings)
    }

    override fun start() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15206).isSupported) {
            return
        }
        // The work runs on TaskExecutor instead of the caller's thread; syncDeviceInfo checks
        // tourist mode itself, so in tourist mode the task only performs its checks.
        TaskExecutor.getInstance().execute {
            if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 15209).isSupported) {
                return@execute
            }
            PushManager.syncDeviceInfo()
            if (!TouristModeChecker.isTouristMode()) {
                // The badge count is applied before the badge settings are synced.
                RedBadgeHelper.applyBadgeCount()
                RedBadgeHelper.syncBadgeSettings()
            }
        }
    }

    override fun initRedBadge() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15203).isSupported) {
            return
        }
        PushServices.a().p().a()
    }

    override fun onActivityResumed() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15202).isSupported) {
            return
        }
        if (!TouristModeChecker.isTouristMode() && !DeviceUtils2.isGoogleDevice) {
            RedBadgeHelper.clearBadge()
        }
        // If the first resume happens in tourist mode, the call waits for a later resume outside
        // tourist mode.
        if (!isFirstResume && !TouristModeChecker.isTouristMode()) {
            isFirstResume = true
            PushClient.a().c()
        }
    }

    override fun onActivityPaused() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15205).isSupported) {
            return
        }
        if (!TouristModeChecker.isTouristMode() && !DeviceUtils2.isGoogleDevice) {
            // Pausing updates the badge under the same conditions in which resuming clears it.
            RedBadgeHelper.updateBadge()
        }
    }

    override fun showInAppPush(
        activity: Activity,
        type: Int,
        message: String,
        duration: Int,
        params: Map<String, Any>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(activity, type, message, Integer.valueOf(duration), params),
                this,
                changeQuickRedirect,
                false,
                15201
            ).isSupported
        ) {
            return
        }
        // All arguments go to InAppPushManager.show unchanged.
        InAppPushManager.show(activity, type, message, duration, params)
    }

    override fun dismissInAppPush(force: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (force) 1 else 0).toByte()), this, changeQuickRedirect, false, 15207).isSupported) {
            return
        }
        // force is passed through unchanged.
        InAppPushManager.dismiss(force)
    }

    override fun clearInAppPush() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15211).isSupported) {
            return
        }
        InAppPushManager.clear()
    }

    override fun setFlutterNotificationHandler(handler: FlutterNotificationHandler) {
        if (PatchProxy.proxy(arrayOf<Any>(handler), this, changeQuickRedirect, false, 15208).isSupported) {
            return
        }
        // The handler is handed to InAppPushDispatcher.setPushHandler.
        InAppPushDispatcher.setPushHandler(handler)
    }

    companion object {
        private val TAG: String = PushService::class.java.simpleName

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
