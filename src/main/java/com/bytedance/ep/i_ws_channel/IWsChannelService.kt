/*
 * Declares the channel service. initWsChannel takes the Application, message listeners use the c_2
 * type, and background listeners take a BackgroundMessage. sendMsg sends a byte array tagged with
 * an Int key, a Long sequence id and a method name.
 */
package com.bytedance.ep.i_ws_channel

import android.app.Application
import com.bytedance.common.wschannel.app.c_2
import com.bytedance.ep.i_ws_channel.entry.BackgroundMessage
import com.bytedance.news.common.service.manager.IService

interface IWsChannelService : IService {
    fun initWsChannel(application: Application)

    fun updateChannel()

    fun getCurrentStateName(state: Int): String

    fun registerMessageReceiveListener(listener: c_2)

    fun unRegisterMessageReceiveListener(listener: c_2)

    fun registerBackgroundMsgReceiveListener(listener: (BackgroundMessage) -> Unit)

    fun unRegisterBackgroundMsgReceiveListener(listener: (BackgroundMessage) -> Unit)

    fun sendMsg(key: Int, seqId: Long, method: String, byteArray: ByteArray)

    fun isConnected(): Boolean

    fun setExtraHeaders(headers: Map<String, String?>)
}
