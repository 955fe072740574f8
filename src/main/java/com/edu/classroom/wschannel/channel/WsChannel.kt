/*
 * Runs one channel's websocket over a single OkHttp client that all channels share. openConnection
 * builds the URL from the first address and the non-null parameters, drops any earlier socket and
 * opens a new one. The new socket's listener turns open, close and failure into numbered reports
 * to the callback. destroy closes the socket and stops failure reports. openConnection and destroy
 * are synchronized on the channel, and the failure handler takes the same lock to check that its
 * socket is still the current one.
 */
package com.edu.classroom.wschannel.channel

import android.content.Context
import com.edu.classroom.wschannel.WsChannelLog
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The socket of one channel: a websocket to the first of the channel's addresses with the connect
 * parameters as its query. It reports connecting (1), failed (2), closed (3) and connected (4) to
 * the callback, and hands each binary frame on.
 */
class WsChannel(private val channelId: Int, private val callback: WsChannelCallback) {
    private var socket: WebSocket? = null

    @Volatile
    private var connected = false

    @Volatile
    private var destroyed = false

    /**
     * Only logs: the context and the second instance are not used, so nothing has to be called
     * before openConnection.
     */
    fun init(context: Context, self: WsChannel) {
        WsChannelLog.d("WsChannel.init channelId=$channelId")
    }

    fun isConnected(): Boolean = connected

    @Synchronized
    fun openConnection(params: Map<String, Any?>, urls: List<String>?) {
        // Only the first address is used. A null or empty list throws before the earlier socket is
        // touched, so that socket stays as it was.
        val address = urls?.firstOrNull() ?: throw IllegalArgumentException("no address for channel $channelId")
        val url = buildUrl(address, params)
        // A failure that the cancelled socket reports later is dropped by the identity check in
        // onFailure.
        socket?.cancel()
        connected = false
        // The destroyed flag is reset so that a channel reopened after destroy() reports failures
        // again.
        destroyed = false
        report(1, url, "")
        socket = CLIENT.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connected = true
                report(4, url, "")
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                callback.onMessage(channelId, bytes.toByteArray())
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                connected = false
                report(3, url, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // This check takes the channel's lock because socket is replaced inside the
                // synchronized methods. A failure from a socket that was cancelled, replaced or
                // destroyed (destroy sets socket to null) returns here without touching the
                // connected flag.
                if (synchronized(this@WsChannel) { webSocket !== socket }) return
                connected = false
                if (!destroyed) {
                    report(2, url, t.toString())
                }
            }
        })
    }

    /** New parameters: the socket connects again with them. */
    fun onParameterChange(params: Map<String, Any?>, urls: List<String>?) {
        openConnection(params, urls)
    }

    fun sendMessage(bytes: ByteArray) {
        // Does nothing when no socket exists yet or after destroy(). The bytes go out as one
        // binary frame, and the Boolean result of send is not checked.
        socket?.send(bytes.toByteString())
    }

    fun onAppStateChanged(state: Int) {
        WsChannelLog.d("WsChannel.onAppStateChanged state=$state")
    }

    fun onNetworkStateChanged(state: Int) {
        WsChannelLog.d("WsChannel.onNetworkStateChanged state=$state")
    }

    @Synchronized
    fun destroy() {
        destroyed = true
        connected = false
        // 1000 is the websocket code for a normal closure; the reason text is sent to the server
        // with it.
        socket?.close(1000, "closed")
        socket = null
    }

    private fun report(state: Int, url: String, error: String) {
        // Each report is a JSON object with state, url and error keys. error is empty except for a
        // failure's throwable text or the close reason.
        callback.onReceiveCronetConnection(this, channelId, JSONObject().put("state", state).put("url", url).put("error", error))
    }

    private fun buildUrl(address: String, params: Map<String, Any?>): String {
        val httpAddress = address.replaceFirst("wss://", "https://").replaceFirst("ws://", "http://")
        val builder = (HttpUrl.parse(httpAddress) ?: throw IllegalArgumentException("bad address $address")).newBuilder()
        // Null values are skipped and the others are added through toString with percent-encoding;
        // for example, {uid=7, token=null} adds only uid=7.
        params.forEach { (key, value) -> if (value != null) builder.addQueryParameter(key, value.toString()) }
        return builder.build().toString()
    }

    companion object {
        /**
         * A single client serves every channel, so all channels share its connection pool and
         * threads. The 30-second ping keeps idle sockets open and lets OkHttp fail a socket whose
         * peer stops answering.
         */
        private val CLIENT = OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    }
}
