package com.bytedance.ep.m_im

import android.os.Looper
import com.bytedance.common.wschannel.WsChannel
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.i_im.UnreadCountListener
import com.bytedance.im.core.client.IMOptions
import com.bytedance.im.core.proto.CreateConversationV2RequestBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.MessageType
import com.bytedance.im.core.proto.MessagesPerUserRequestBody
import com.bytedance.im.core.proto.Request
import com.bytedance.im.core.proto.RequestBody
import com.bytedance.im.core.proto.Response
import com.bytedance.im.core.proto.SendMessageRequestBody
import com.bytedance.im.server.ImServer
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.DataInputStream
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Messaging as the start sets it up: Flutter signs user 1 in to IM over the service's channel,
 * another user's message reaches the service's unread count and Flutter, and a works message sent
 * through the service reaches the other user on the IM server stand-in. The long connection's
 * server side (not on this machine) is played by a relay between the channel and the IM server.
 */
@RunWith(RobolectricTestRunner::class)
class IMServiceJobTest {

    companion object {
        private val server = ImServer()
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            url = server.start(0)
            System.setProperty(IMOptions.SERVER_URL_PROPERTY, url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(IMOptions.SERVER_URL_PROPERTY)
            server.stop()
        }
    }

    private val codec = StandardMethodCodec.INSTANCE
    private val toFlutter = CopyOnWriteArrayList<MethodCall>()
    @Volatile
    private var relaying = true

    private fun post(data: ByteArray): ByteArray {
        val c = URL("$url/v1/message/send").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(data) }
        return c.inputStream.use { it.readBytes() }
    }

    private fun request(uid: Long, cmd: IMCMD, body: RequestBody): Response = Response.ADAPTER.decode(post(Request.ADAPTER.encode(
        Request.Builder().cmd(cmd.value).sequence_id(1L).token(uid.toString()).inbox_type(0).body(body).build())))

    /** The frontier's part: requests sent on the channel go to the IM server, answers and pushes come back on it. */
    private fun relay() {
        while (relaying) {
            WsChannel.get().takeSent().forEach { sent ->
                WsChannel.get().receive(WsChannelMsg(20231, 1, sent.logId, "pb", post(sent.payload)))
            }
            try {
                val c = URL("$url/v1/message/poll?uid=1&wait=50").openConnection() as HttpURLConnection
                DataInputStream(c.inputStream).use { input ->
                    while (true) {
                        val first = input.read()
                        if (first < 0) break
                        val length = (first shl 24) or (input.readUnsignedByte() shl 16) or
                            (input.readUnsignedByte() shl 8) or input.readUnsignedByte()
                        val frame = ByteArray(length).also { input.readFully(it) }
                        WsChannel.get().receive(WsChannelMsg(20231, 1, 0L, "pb", frame))
                    }
                }
            } catch (e: Exception) {
                // the server stopped
            }
        }
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun aMessageIsReceivedAndAWorksMessageSentThroughTheIMService() {
        var handler: BinaryMessenger.BinaryMessageHandler? = null
        val messenger = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer, callback: BinaryMessenger.BinaryReply?) {
                message.rewind()
                toFlutter += codec.decodeMethodCall(message)
            }
            override fun setMessageHandler(channel: String, h: BinaryMessenger.BinaryMessageHandler?) {
                handler = h
            }
        }
        val registrar = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry.Registrar::class.java)) { _, method, _ ->
            if (method.name == "messenger") messenger else null
        } as PluginRegistry.Registrar
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry::class.java)) { _, method, _ ->
            if (method.name == "registrarFor") registrar else null
        } as PluginRegistry
        val service = ServiceManager.getService(IIMService::class.java)!!
        service.registerMethodChannel(registry)
        val unread = CopyOnWriteArrayList<Int>()
        val listener = object : UnreadCountListener {
            override fun onUnreadCountChanged(unreadCount: Int) {
                unread += unreadCount
            }
        }
        service.registerIMUnreadCountListener(listener)
        val relay = Thread(::relay).apply { isDaemon = true; start() }
        fun flutterCalls(method: String, arguments: Any?) {
            val call = codec.encodeMethodCall(MethodCall(method, arguments)).also { it.rewind() }
            handler!!.onMessage(call) { }
        }
        try {
            flutterCalls("login", mapOf("uid" to "1", "token" to "1"))

            // User 2 starts a chat with user 1 and writes in it.
            val conversationId = request(2, IMCMD.CREATE_CONVERSATION_V2, RequestBody.Builder().create_conversation_v2_body(
                CreateConversationV2RequestBody.Builder().conversation_type(1).participants(listOf(1L)).build()).build())
                .body.create_conversation_v2_body.conversation.conversation_id
            request(2, IMCMD.SEND_MESSAGE, RequestBody.Builder().send_message_body(SendMessageRequestBody.Builder()
                .conversation_id(conversationId).message_type(MessageType.MESSAGE_TYPE_TEXT.value)
                .content("{\"text\":\"hi\"}").client_message_id("uuid-hi").build()).build())

            await { unread.lastOrNull() == 1 }
            assertEquals(1, service.getSystemRedDotCount())
            await { toFlutter.any { it.method == "onGetMessage" } }
            assertTrue((toFlutter.first { it.method == "onGetMessage" }.arguments as String).contains("uuid-hi"))

            var answer: Any? = null
            var answered = false
            service.sendWorksMessage(conversationId, "my drawing", "42", mapOf("s:work_cover" to "cover.png"),
                object : MethodChannel.Result {
                    override fun success(result: Any?) { answer = result; answered = true }
                    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answered = true }
                    override fun notImplemented() { answered = true }
                })
            await { answered }
            assertTrue((answer as String).contains("my drawing"))

            val inbox = request(2, IMCMD.GET_MESSAGES_BY_USER, RequestBody.Builder().messages_per_user_body(
                MessagesPerUserRequestBody.Builder().cursor(0L).build()).build()).body.messages_per_user_body.messages
            val works = inbox.single { it.message_type == 11004 }
            assertEquals(1L, works.sender)
            assertEquals("42", JSONObject(works.content).getString("work_id"))
            assertEquals("my drawing", JSONObject(works.content).getString("text"))
            assertEquals("cover.png", works.ext["s:work_cover"])
        } finally {
            service.unregisterIMUnreadCountListener(listener)
            flutterCalls("logout", null)
            relaying = false
            relay.join(5000)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
