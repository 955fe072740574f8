/*
 * Turns a raw in-app push payload into an on-screen notification on the current top activity.
 * dispatchPayload decodes the payload, takes push_type from the extra_str object, and moves to the
 * UI thread. There, showOnUiThread bumps InAppPushManager's order counter and picks a route: a
 * FlutterActivity goes to the registered FlutterNotificationHandler, and any other activity goes
 * to IPushService. The only state held here is pushHandler. Most methods first ask PatchProxy and
 * return early when it reports the call as supported.
 */
package com.bytedance.ep.m_push.in_app_push.frontier

import android.app.Activity
import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.i_push.in_app_push.FlutterNotificationHandler
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_push.in_app_push.InAppPushManager
import com.bytedance.ep.m_push.in_app_push.InAppPushReporter
import com.bytedance.ep.m_push.in_app_push.InAppPushUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.embedding.android.FlutterActivity

/**
 * in app push调度器.
 */
object InAppPushDispatcher {
    var patchRedirect: ChangeQuickRedirect? = null
    /**
     * The handler set by setPushHandler. While it is null, pushes for a FlutterActivity are logged
     * and then dropped.
     */
    private var pushHandler: FlutterNotificationHandler? = null

    fun setPushHandler(handler: FlutterNotificationHandler?) {
        pushHandler = handler
    }

    /**
     * 注意，本方法线程不安全，包括内部的handleByFlutter和handleByAndroid方法
     */
    fun dispatchPayload(encodeType: String, payload: ByteArray) {
        if (PatchProxy.proxy(arrayOf(encodeType, payload), this, patchRedirect, false, 15281).isSupported) {
            return
        }
        // Kotlin's String(ByteArray) decodes as UTF-8, whatever encodeType says.
        val payloadString = String(payload)
        LogHelper.debug("InAppPushClient", "In App Push接收到消息")
        // parseMessage can yield null. The safe calls then pass null to getPushType instead of
        // throwing.
        val json = InAppPushUtils.parseMessage(payloadString)
        val extraJson = json?.optJSONObject("extra_str")
        val pushType = InAppPushUtils.getPushType(extraJson?.optString("push_type"))
        // With no top activity the message is dropped, before the order counter is touched.
        val activity = ActivityUtils.getTopActivity() ?: return
        // runOnUiThread runs the block at once on the UI thread, and posts it from any other
        // thread.
        activity.runOnUiThread {
            showOnUiThread(activity, pushType, payloadString)
        }
    }

    private fun handleByFlutter(pushType: Int, body: String, style: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(pushType, body, style), this, patchRedirect, false, 15279).isSupported) {
            return
        }
        LogHelper.debug("InAppPushClient", "handleByFlutter: $body")
        pushHandler?.handleNotification(pushType, body, style)
    }

    private fun showOnUiThread(activity: Activity, pushType: Int, body: String) {
        if (PatchProxy.proxy(arrayOf(activity, pushType, body), null, patchRedirect, true, 15282).isSupported) {
            return
        }
        // The order counter steps before it is read, so each dispatch shows with a new order index.
        InAppPushManager.incrementOrderCounter()
        // The counter value after the increment becomes the style argument. For example, a counter
        // of 4 shows this push with style 5.
        val style = InAppPushManager.orderCounter
        if (activity is FlutterActivity) {
            handleByFlutter(pushType, body, style)
        } else {
            handleByAndroid(activity, pushType, body, style)
        }
    }

    private fun handleByAndroid(activity: Activity, pushType: Int, body: String, style: Int) {
        if (PatchProxy.proxy(arrayOf(activity, pushType, body, style), this, patchRedirect, false, 15280).isSupported) {
            return
        }
        LogHelper.debug("InAppPushClient", "handleByAndroid")
        var shouldShow = false
        // shouldShow records whether the activity accepted the push. It can be true even if
        // getService finds no IPushService.
        if (activity is InAppPushContext && activity.canShow()) {
            ServiceManager.getService(IPushService::class.java)?.showInAppPush(activity, pushType, body, style, null)
            shouldShow = true
        }
        // Reported for every Android-side dispatch, shown or not, keyed by the activity's class
        // name.
        InAppPushReporter.reportPageGet(activity.localClassName, shouldShow)
    }

    fun onConnectionStateChanged(state: Int) {

    }
}
