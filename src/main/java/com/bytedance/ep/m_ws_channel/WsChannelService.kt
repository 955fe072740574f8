/*
 * Keeps one socket channel for the app and passes on what it receives. The object is the channel's
 * own callback, so onReceiveMsg and onReceiveConnectEvent hand each message and connection event
 * to every listener in the set. initWsChannel must run first, and until it has, updateChannel does
 * nothing. Headers set through setExtraHeaders sit in a shared map that is given to open on each
 * connect.
 */
package com.bytedance.ep.m_ws_channel

import android.app.Application
import com.bytedance.common.wschannel.WsChannel
import com.bytedance.common.wschannel.app.c_2
import com.bytedance.common.wschannel.event.a_2
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_ws_channel.entry.BackgroundMessage
import com.bytedance.ep.m_ws_channel.background.BackgroundMsgClient
import com.bytedance.ep.utils.LogHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * The app's long connection: opened once at start, reopened when the user changes; every message
 * and connection event it gets goes to each registered listener (push, IM, background messages).
 */
object WsChannelService : IWsChannelService, c_2 {
    private const val TAG = "WsChannelService"
    /**
     * A copy-on-write set: registering a listener twice keeps one entry, and a listener may
     * unregister during dispatch, since each loop walks a snapshot in registration order.
     */
    private val listeners = CopyOnWriteArraySet<c_2>()
    private val extraHeaders = ConcurrentHashMap<String, String>()
    /**
     * Used here only as the marker that initWsChannel has run.
     */
    private var application: Application? = null

    /**
     * Lets Java callers reach the singleton through a static call.
     */
    @JvmStatic
    fun getInst(): WsChannelService = this

    override fun initWsChannel(application: Application) {
        // A second call returns here even with another Application, so the channel is opened and
        // background messages are registered once.
        if (this.application != null) {
            return
        }
        this.application = application
        WsChannel.get().open(extraHeaders, this)
        // Background messages (order status changes) follow the user's login.
        BackgroundMsgClient.register()
    }

    override fun updateChannel() {
        // Reconnected with the current headers, so the channel serves the user now signed in.
        if (application == null) {
            return
        }
        // Closes, then opens again with the same callback, so the registered listeners keep
        // getting events from the new connection.
        WsChannel.get().close()
        WsChannel.get().open(extraHeaders, this)
    }

    /**
     * States 0 to 2 have fixed names and the other two come from the channel's constants; a value
     * matching none comes back as UNKNOWN followed by the number in brackets.
     */
    override fun getCurrentStateName(state: Int): String {
        return when (state) {
            0 -> "CONNECTION_UNKNOWN"
            1 -> "CONNECTING"
            2 -> "CONNECT_FAILED"
            WsChannel.STATE_CONNECT_CLOSED -> "CONNECT_CLOSED"
            WsChannel.STATE_CONNECTED -> "CONNECTED"
            else -> "UNKNOWN($state)"
        }
    }

    override fun registerMessageReceiveListener(listener: c_2) {
        listeners.add(listener)
    }

    override fun unRegisterMessageReceiveListener(listener: c_2) {
        listeners.remove(listener)
    }

    override fun registerBackgroundMsgReceiveListener(listener: (BackgroundMessage) -> Unit) {
        BackgroundMsgClient.addListener(listener)
    }

    override fun unRegisterBackgroundMsgReceiveListener(listener: (BackgroundMessage) -> Unit) {
        BackgroundMsgClient.removeListener(listener)
    }

    override fun sendMsg(key: Int, seqId: Long, method: String, byteArray: ByteArray) {
        // A failed send is only logged with its sequence id; the caller gets no result and the
        // message is not retried.
        if (!WsChannel.get().send(WsChannelMsg(key, 1, seqId, method, byteArray))) {
            LogHelper.error(TAG, "channel closed, message $seqId not sent")
        }
    }

    override fun isConnected(): Boolean = WsChannel.get().isConnected

    /**
     * The update is a merge: keys left out of headers keep their values, so a map with a mapped to
     * null and b mapped to 1 drops a, sets b and leaves any other key as it was.
     */
    override fun setExtraHeaders(headers: Map<String, String?>) {
        // A null value takes the header away.
        headers.forEach { (key, value) ->
            if (value == null) extraHeaders.remove(key) else extraHeaders[key] = value
        }
    }

    override fun onReceiveMsg(msg: WsChannelMsg?) {
        listeners.forEach { it.onReceiveMsg(msg) }
    }

    override fun onReceiveConnectEvent(event: a_2?, json: JSONObject?) {
        listeners.forEach { it.onReceiveConnectEvent(event, json) }
    }
}
