/*
 * Receives notifications as a code, context string and optional payload id.
 */
package com.bytedance.ep.i_push.in_app_push

interface FlutterNotificationHandler {

    fun handleNotification(code: Int, ctx: String, payloadId: Int?)
}
