/*
 * Routes each callback it receives to a listener registered for a channel id, dropping callbacks
 * whose argument is null or has no listener.
 */
package com.edu.classroom.channel.channel.websocket

import com.bytedance.common.wschannel.model.WsChannelMsg
import org.json.JSONObject
import java.util.LinkedHashMap

object WsMessageDispatcher : com.bytedance.common.wschannel.app.a {
    private val map: MutableMap<Int, com.bytedance.common.wschannel.app.a> by lazy {
        LinkedHashMap<Int,com.bytedance.common.wschannel.app.a>()
    }

    @JvmStatic
    fun addListener(channelId: Int, listener: com.bytedance.common.wschannel.app.a) {
        // Registering again under the same channel id replaces the earlier listener.
        map[channelId] = listener
    }

    @JvmStatic
    fun removeListener(channelId: Int) {
        this.map.remove(channelId)
    }

    override fun a(event: com.bytedance.common.wschannel.event.a?, jsonObject: JSONObject?) {
        event ?: return
        // The lookup key is the event's c field; the message overload below keys on channelId
        // instead.
        val listener = map[event.c]
        listener?.a(event, jsonObject)
    }

    override fun a(msg: WsChannelMsg?) {
        msg ?: return
        val listener = map[msg.channelId]
        listener?.a(msg)
    }

}
