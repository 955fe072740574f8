package com.edu.classroom.wschannel.channel

/** Makes the socket of a channel id. */
object WsChannelFactory {
    @JvmStatic
    fun create(channelId: Int, callback: WsChannelCallback): WsChannel = WsChannel(channelId, callback)
}
