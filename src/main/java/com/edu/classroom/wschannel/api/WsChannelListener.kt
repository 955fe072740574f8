/*
 * Callback contract a client registers per channel id, receiving channel messages, which may be
 * null, and connection state events with an optional JSON trace.
 */
package com.edu.classroom.wschannel.api

import com.edu.classroom.wschannel.event.ConnectionStateEvent
import com.edu.classroom.wschannel.model.WsChannelMsg
import org.json.JSONObject

interface WsChannelListener  {

    /**
     * 收到长链接消息的回调
     */
    fun onMessage(wsChannelMsg: WsChannelMsg?)


    /**
     * 收到长链接状态变化的回调
     */
    fun onEvent(connectionState: ConnectionStateEvent, trace: JSONObject?)

}
