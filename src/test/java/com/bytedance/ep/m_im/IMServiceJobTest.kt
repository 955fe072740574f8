/*
 * Starts the IM server once for the class through ProgramStart and drives IIMService the way
 * Flutter would. Fake BinaryMessenger, Registrar and PluginRegistry objects capture the channel's
 * message handler and decode every call the service sends toward Flutter into toFlutter. After
 * logging in through that handler, user 2 sends user 1 a message using raw protobuf requests over
 * HTTP, and the test waits for the unread count and the onGetMessage call. It then sends a works
 * message through the service and reads it back from user 2's inbox. The finally block unregisters
 * the listener and logs out, so the shared service ends signed out.
 */
package com.bytedance.ep.m_im

import android.os.Looper
import com.bytedance.ep.ebase.ProgramStart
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
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Messaging as the start sets it up: Flutter signs user 1 in to IM over the service's channel,
 * another user's message reaches the service's unread count and Flutter, and a works message sent
 * through the service reaches the other user on the IM server stand-in, as the start sets up the
 * IM server and the long connection's server side (its relay between the channel and the server).
 */
@RunWith(RobolectricTestRunner::class)
class IMServiceJobTest {

    companion object {
        /**
         * Shared by every test in the class, and null until startServer has run.
         */
        private var server: ImServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ProgramStart.startImServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.let { System.clearProperty(IMOptions.SERVER_URL_PROPERTY); it.stop() }
        }
    }

    private val codec = StandardMethodCodec.INSTANCE
    /**
     * A copy-on-write list, since the messenger may be called off the test thread while await
     * reads the list.
     */
    private val toFlutter = CopyOnWriteArrayList<MethodCall>()
    private fun post(data: ByteArray): ByteArray {
        // Posts straight to the server's send endpoint, outside the SDK, so the test can act as
        // another user; the address comes from the IMOptions property, which stopServer clears.
        val c = URL(System.getProperty(IMOptions.SERVER_URL_PROPERTY) + "/v1/message/send").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(data) }
        return c.inputStream.use { it.readBytes() }
    }

    /**
     * The token carries the user id as text, which is how request(2, …) speaks for user 2, and
     * every request uses sequence id 1.
     */
    private fun request(uid: Long, cmd: IMCMD, body: RequestBody): Response = Response.ADAPTER.decode(post(Request.ADAPTER.encode(
        Request.Builder().cmd(cmd.value).sequence_id(1L).token(uid.toString()).inbox_type(0).body(body).build())))

    // Inside the IM SDK's 15 s timeout (then a request goes again over HTTP): answered on the long connection.
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            // Unlike the other tests' waits, this one fails right away with "timed out" instead of
            // returning.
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
                // Rewound so the codec reads the call from the buffer's first byte.
                message.rewind()
                toFlutter += codec.decodeMethodCall(message)
            }
            override fun setMessageHandler(channel: String, h: BinaryMessenger.BinaryMessageHandler?) {
                // Only the last handler set is kept, whatever its channel name, and the test calls
                // into the service through it.
                handler = h
            }
        }
        // A dynamic proxy that implements only messenger() and returns null for every other
        // Registrar method.
        val registrar = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry.Registrar::class.java)) { _, method, _ ->
            if (method.name == "messenger") messenger else null
        } as PluginRegistry.Registrar
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PluginRegistry::class.java)) { _, method, _ ->
            if (method.name == "registrarFor") registrar else null
        } as PluginRegistry
        val service = ServiceManager.getService(IIMService::class.java)!!
        // Registration has to set the handler through the fake messenger, since flutterCalls
        // dereferences it with !!.
        service.registerMethodChannel(registry)
        val unread = CopyOnWriteArrayList<Int>()
        val listener = object : UnreadCountListener {
            override fun onUnreadCountChanged(unreadCount: Int) {
                unread += unreadCount
            }
        }
        service.registerIMUnreadCountListener(listener)
        fun flutterCalls(method: String, arguments: Any?) {
            // Encoded as a Flutter method call and rewound before being handed to the handler, and
            // the reply callback ignores any answer.
            val call = codec.encodeMethodCall(MethodCall(method, arguments)).also { it.rewind() }
            handler!!.onMessage(call) { }
        }
        try {
            // Signs user 1 in with token "1", the same form request() uses for tokens.
            flutterCalls("login", mapOf("uid" to "1", "token" to "1"))

            // User 2 starts a chat with user 1 and writes in it.
            val conversationId = request(2, IMCMD.CREATE_CONVERSATION_V2, RequestBody.Builder().create_conversation_v2_body(
                CreateConversationV2RequestBody.Builder().conversation_type(1).participants(listOf(1L)).build()).build())
                .body.create_conversation_v2_body.conversation.conversation_id
            // The client_message_id uuid-hi is what later identifies this message in the Flutter
            // payload.
            request(2, IMCMD.SEND_MESSAGE, RequestBody.Builder().send_message_body(SendMessageRequestBody.Builder()
                .conversation_id(conversationId).message_type(MessageType.MESSAGE_TYPE_TEXT.value)
                .content("{\"text\":\"hi\"}").client_message_id("uuid-hi").build()).build())

            // The listener's latest count must reach 1, the single unread message from user 2.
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
            // Any of the three Result methods ends the wait, but only success sets answer, so an
            // error leaves it null and the cast below fails.
            await { answered }
            assertTrue((answer as String).contains("my drawing"))

            val inbox = request(2, IMCMD.GET_MESSAGES_BY_USER, RequestBody.Builder().messages_per_user_body(
                MessagesPerUserRequestBody.Builder().cursor(0L).build()).build()).body.messages_per_user_body.messages
            // single fails unless exactly one message of type 11004 is in user 2's inbox.
            val works = inbox.single { it.message_type == 11004 }
            // Sender 1 shows the message went out as the logged-in user through the service, not
            // through request().
            assertEquals(1L, works.sender)
            assertEquals("42", JSONObject(works.content).getString("work_id"))
            assertEquals("my drawing", JSONObject(works.content).getString("text"))
            assertEquals("cover.png", works.ext["s:work_cover"])
        } finally {
            service.unregisterIMUnreadCountListener(listener)
            // Logs out through the same handler, and idle then runs the work that logout posted
            // before the test ends.
            flutterCalls("logout", null)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
