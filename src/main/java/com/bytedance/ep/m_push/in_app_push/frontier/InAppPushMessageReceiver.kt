/*
 * Filters messages from the ws channel. A message whose method and service equal b_2.b and b_2.a
 * is parsed as JSON. A push_show_type of 1 goes to InAppPushDispatcher, which also sets the app
 * badge. Any other type is passed to the delegate. All other messages are neither dispatched nor
 * forwarded. Connection events go to both the delegate and the dispatcher.
 */
package com.bytedance.ep.m_push.in_app_push.frontier

import com.bytedance.common.wschannel.app.c_2
import com.bytedance.common.wschannel.event.a_2
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.push.frontier.b_2
import com.ss.android.newmedia.redbadge.RedBadgerManager
import org.json.JSONException
import org.json.JSONObject

class InAppPushMessageReceiver : c_2 {
    /**
     * While it is null, non-type-1 pushes and connection events are not forwarded anywhere.
     */
    private var delegate: c_2? = null

    fun setDelegate(delegate: c_2?) {
        this.delegate = delegate
    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onReceiveMsg(msg: WsChannelMsg?) {
        if (PatchProxy.proxy(arrayOf(msg), this, patchRedirect, false, 15278).isSupported) {
            return
        }
        msg ?: return
        if (msg.method == b_2.b && msg.service == b_2.a) {
            val payload = String(msg.payload)
            LogHelper.debug("InAppPushClient", "frontier通道接收到消息: $payload")
            try {
                val payloadJson = JSONObject(payload)
                // optInt yields 0 when the field is missing, so such messages go to the delegate.
                val type = payloadJson.optInt("push_show_type")
                if (type != 1) {
                    delegate?.onReceiveMsg(msg)
                } else {
                    // The push is dispatched before the badge is read. A missing or non-integer
                    // badge makes getInt throw after dispatch, and the catch below only logs it.
                    InAppPushDispatcher.dispatchPayload(msg.payloadEncoding, msg.payload)

                    // 设置角标
                    RedBadgerManager.inst().applyCount(
                        AppHolder.applicationContext,
                        payloadJson.getInt("badge")
                    )
                }
            } catch (ex: JSONException) {
                // Also catches an unparsable payload, thrown by the JSONObject constructor. No
                // dispatch or forwarding happens then.
                LogHelper.error("InAppPushClient", ex.toString())
            }
        }
    }

    override fun onReceiveConnectEvent(connectEvent: a_2?, eventJson: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(connectEvent, eventJson), this, patchRedirect, false, 15277).isSupported) {
            return
        }
        // A null eventJson means neither the delegate nor the dispatcher hears of the event.
        eventJson ?: return
        var state = eventJson.optInt("state")
        delegate?.onReceiveConnectEvent(connectEvent, eventJson)
        InAppPushDispatcher.onConnectionStateChanged(state)
    }
}
