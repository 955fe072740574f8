package com.bytedance.ep.m_push.in_app_push.flutter

import com.bytedance.ep.i_push.in_app_push.FlutterNotificationHandler

/**
 * Keeps the Flutter side's handler of in-app notifications (set through
 * IPushService.setFlutterNotificationHandler); a later handler replaces the earlier one.
 */
object FlutterNotificationCenter {
    @Volatile
    private var current: FlutterNotificationHandler? = null

    fun setHandler(handler: FlutterNotificationHandler) {
        current = handler
    }

    fun getHandler(): FlutterNotificationHandler? = current
}
