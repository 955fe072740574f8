/*
 * Publishes works through the //works/publish page against a LocalServer rule and an IM server
 * replacement shared by the whole class. The first test fills in the page, taps publish and checks
 * the works row, the uploaded picture's key and the page's OK result. The second test has another
 * user open a conversation over raw protobuf HTTP, signs user 1 in to IM through the Flutter
 * channel plugin, publishes into that conversation and reads the other user's inbox. The upload
 * auth cached in Keva is cleared before each publish and after each test.
 */
package com.bytedance.ep.m_publisher

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.bytedance.ep.ebase.ProgramStart
import com.bytedance.ep.m_im.bridge.IMChannelPlugin
import com.bytedance.ep.route_model.LogExtra
import com.bytedance.ep.route_model.WorksMedias
import com.bytedance.ep.route_model.WorksPublishRouteModel
import com.bytedance.ep.route_model.base.open
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.im.core.client.IMOptions
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.core.proto.CreateConversationV2RequestBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.MessageType
import com.bytedance.im.core.proto.MessagesPerUserRequestBody
import com.bytedance.im.core.proto.Request
import com.bytedance.im.core.proto.RequestBody
import com.bytedance.im.core.proto.Response
import com.bytedance.im.core.proto.SendMessageRequestBody
import com.bytedance.im.server.ImServer
import com.bytedance.keva.Keva
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import epserver.Store
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The //works/publish page, opened as the works wall opens it: a works published from it has its picture uploaded and reaches the server. */
@RunWith(RobolectricTestRunner::class)
class WorksPublishActivityTest {

    companion object {
        /**
         * Shared by every test in the class; it is started once before them and stopped once
         * after.
         */
        private var im: ImServer? = null

        // The IM server replacement, started as the program's start starts it (before the app, whose IM reads the setting).
        @BeforeClass
        @JvmStatic
        fun startIm() {
            im = ProgramStart.startImServer()
        }

        @AfterClass
        @JvmStatic
        fun stopIm() {
            // Clears the IM URL property as well as stopping the server; both are skipped when the
            // start gave null.
            im?.let { System.clearProperty(IMOptions.SERVER_URL_PROPERTY); it.stop() }
        }
    }

    @get:Rule
    val server = LocalServer()

    // the upload token cached for this test's server would fail another test's upload
    @After
    fun forgetUploadToken() {
        Keva.getRepo("upload_auth", 0).clear()
    }

    @Test
    fun aWorksPublishedFromThePageIsCreatedOnTheServerWithItsUploadedPictureAndThePageEndsOk() {
        val app = RuntimeEnvironment.getApplication()
        Keva.getRepo("upload_auth", 0).clear()
        // A 300-byte file in the cache dir serves as the picture; its path goes into the route
        // model.
        val picture = File(app.cacheDir, "cat.png").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        WorksPublishRouteModel().apply {
            courseId = "9"
            worksMedias = listOf(WorksMedias().apply { path = picture.path })
            conversationId = "5"
            logExtra = LogExtra().apply { entrance = "works_wall_float_widget" }
        }.open(app)
        // Built from the intent the route opened, which carries the route model's fields.
        val page = Robolectric.buildActivity(WorksPublishActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()

        page.findViewById<EditText>(R.id.et_works_text).setText("  My clay cat ")
        // With this unchecked, the works is expected to be stored with public_type 1.
        page.findViewById<CheckBox>(R.id.cb_visible_to_all).isChecked = false
        page.findViewById<View>(R.id.tv_publish).performClick()

        val works = server.store.table("works", "works_id")
        // Repeats the helper's wait up to 12 times, since publishing covers an upload and a create
        // request; the assertion after it reports a timeout.
        repeat(12) { awaitOnMainLooper { page.isFinishing } }
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val created = works.where { true }.single()
        assertEquals("My clay cat", Store.str(created, "text"))
        assertEquals(9L, Store.lng(created, "course_id"))
        assertEquals(1L, Store.lng(created, "public_type"))
        // The upload table holds one row, and its key must equal the image_uri of the works' first
        // media, which ties the uploaded picture to the works.
        val key = Store.str(server.store.table("upload", "upload_id").where { true }.single(), "key")
        assertEquals(key, created.getAsJsonArray("media_works_list")[0].asJsonObject["image_uri"].asString)
    }

    /** Another user's request, sent straight to the IM server replacement. */
    private fun im(uid: Long, cmd: IMCMD, body: RequestBody): Response {
        // Posts a protobuf-encoded Request to the IM replacement's send path; the token is the uid
        // as a string, which is how each request acts as that user.
        val c = URL(System.getProperty(IMOptions.SERVER_URL_PROPERTY) + "/v1/message/send").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(Request.ADAPTER.encode(Request.Builder().cmd(cmd.value).sequence_id(1L).token("$uid").inbox_type(0).body(body).build())) }
        return c.inputStream.use { Response.ADAPTER.decode(it.readBytes()) }
    }

    @Test
    fun aWorksPublishedIntoAConversationReachesTheOtherMembersInbox() {
        // User 2 starts a chat with the signed-in user 1 and writes in it; Flutter signs user 1 in to IM.
        val conversationId = im(2, IMCMD.CREATE_CONVERSATION_V2, RequestBody.Builder().create_conversation_v2_body(
            CreateConversationV2RequestBody.Builder().conversation_type(1).participants(listOf(1L)).build()).build())
            .body.create_conversation_v2_body.conversation.conversation_id
        // Gives the conversation a message from user 2 before user 1 signs in.
        im(2, IMCMD.SEND_MESSAGE, RequestBody.Builder().send_message_body(SendMessageRequestBody.Builder().conversation_id(conversationId)
            .message_type(MessageType.MESSAGE_TYPE_TEXT.value).content("{\"text\":\"show me\"}").client_message_id("m1").build()).build())
        // The plugin's results are ignored; the test waits on the conversation list instead.
        val signedIn = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        IMChannelPlugin().onMethodCall(MethodCall("login", mapOf("uid" to "1", "token" to "1")), signedIn)
        try {
            // Waits for up to three rounds until user 1's local conversation list knows the
            // conversation.
            repeat(3) { awaitOnMainLooper { ConversationListModel.inst().getConversation(conversationId) != null } }
            val app = RuntimeEnvironment.getApplication()
            Keva.getRepo("upload_auth", 0).clear()
            WorksPublishRouteModel().apply {
                courseId = "9"
                worksMedias = listOf(WorksMedias().apply { path = File(app.cacheDir, "cat.png").apply { writeBytes(ByteArray(300)) }.path })
                this.conversationId = conversationId
            }.open(app)
            val page = Robolectric.buildActivity(WorksPublishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            page.findViewById<EditText>(R.id.et_works_text).setText("My cat")
            page.findViewById<View>(R.id.tv_publish).performClick()
            repeat(3) { awaitOnMainLooper { page.isFinishing } }

            val inbox = im(2, IMCMD.GET_MESSAGES_BY_USER, RequestBody.Builder().messages_per_user_body(
                MessagesPerUserRequestBody.Builder().cursor(0L).build()).build()).body.messages_per_user_body.messages
            // Exactly one message of type 11004 must be in user 2's inbox, and its sender must be
            // user 1.
            val works = inbox.single { it.message_type == 11004 }
            assertEquals(1L, works.sender)
            val worksId = Store.lng(server.store.table("works", "works_id").where { true }.single(), "works_id")
            // The message content's text field is itself JSON, whose works_id must equal the
            // server's works row id.
            assertEquals("$worksId", JSONObject(JSONObject(works.content).getString("text")).getString("works_id"))
        } finally {
            // Signs user 1 out in finally so that the IM session does not carry into later tests.
            IMChannelPlugin().onMethodCall(MethodCall("logout", null), signedIn)
        }
    }
}
