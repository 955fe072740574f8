package com.edu.classroom.wschannel.channel

import org.json.JSONObject

/**
 * What a channel's socket reports: its connection reports (JSON with state, url and error) and
 * the binary frames it receives.
 */
interface WsChannelCallback {
    fun onReceiveCronetConnection(wsChannel: WsChannel, channelId: Int, info: JSONObject?)

    fun onMessage(channelId: Int, message: ByteArray)
}
