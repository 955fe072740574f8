/*
 * Exposes the channel API as a process-wide singleton that forwards each call unchanged to one
 * shared WsChannelInternal, so init must run first; every other call throws IllegalStateException
 * until it has.
 */
package com.edu.classroom.wschannel

import android.app.Application
import com.edu.classroom.wschannel.api.WsChannelListener

object WsChannelAgent {

    /**
     * Created once with the object, so all callers share the same listener map, stored request
     * infos and initialization flag.
     */
    private val impl = WsChannelInternal()

    /**
     * 断开长链接
     */
    fun disconnect(channelId: Int) {
        impl.disconnect(channelId)
    }

    /**
     * 是否已经连上，查询前会先同步一次SocketStateStore的状态
     */
    fun isConnected(channelId: Int): Boolean {
        return impl.isConnected(channelId)
    }

    /**
     * 初始化
     */
    fun init(application: Application) {
        impl.init(application)
    }

    /**
     * 连接长链接，已连接过的channel会改为发送参数变更
     */
    fun connect(info: WsRequestInfo) {
        impl.connect(info)
    }

    /**
     * 注册消息监听的接口
     */
    fun registerListener(channelId: Int, listener: WsChannelListener) {
        impl.registerListener(channelId, listener)
    }

    /**
     * 注销长链接消息的接口
     */
    fun unregisterListener(channelId: Int, listener: WsChannelListener) {
        impl.unregisterListener(channelId, listener)
    }
}
