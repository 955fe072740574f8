/*
 * Declares the push service: applying JSON settings, red badge setup, init with a readiness
 * callback, start, and showing, clearing or dismissing in-app pushes, with hooks for activity
 * resume and pause.
 */
package com.bytedance.ep.i_push

import android.app.Activity
import com.bytedance.ep.i_push.in_app_push.FlutterNotificationHandler
import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

interface IPushService : IService {

    fun updateSettings(setting: JSONObject)

    fun setFlutterNotificationHandler(handler: FlutterNotificationHandler)

    fun initRedBadge()

    fun init(callback: PushInitCallback)

    fun start()

    fun showInAppPush(
        activity: Activity,
        type: Int,
        msg: String,
        duration: Int,
        extras: Map<String, Any>?,
    )

    fun onActivityResumed()

    fun onActivityPaused()

    fun clearInAppPush()

    /**
     * withAnim selects whether the dismissal is animated.
     */
    fun dismissInAppPush(withAnim: Boolean)
}
