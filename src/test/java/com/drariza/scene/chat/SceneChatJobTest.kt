/*
 * Starts a room, posts a teacher message to the test server over HTTP, then opens SceneScreen with
 * the room's intent extras. The classroom framework enters the room and, on success, SceneScreen
 * adds ChatTeacherFragment. The test waits until the chat list shows two lines: first the legal
 * notice string, then the message with the sender's name. It then destroys the activity and waits
 * until the classroom_member table holds no rows for the room.
 */
package com.drariza.scene.chat

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.core.ClassroomStart
import com.edu.classroom.ui.framework.ClassroomActivity2
import edu.drariza.chat.PostMessageRequest
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The scene classroom's chat: once the room is entered, its chat component (the chat fragment
 * with its list panel, on the room's chat manager) shows the room's rules and what was said in
 * the room, fetched from the room's chat history on the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class SceneChatJobTest {

    /** A teacher's scene classroom screen: on entering it installs the chat component. */
    class SceneScreen : ClassroomActivity2() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so AppCompat views inflated later can
            // resolve their attributes.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            // commitNow attaches the chat fragment immediately inside the success callback,
            // without waiting for a later frame.
            supportFragmentManager.beginTransaction().add(android.R.id.content, ChatTeacherFragment()).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            // Any failure while entering the room fails the test here instead of being silently
            // ignored.
            throw AssertionError(throwable)
        }
    }

    private fun teacherPosts(roomId: String, text: String) {
        // Posts straight to the test server's post_message path, with a Classroom-Token header
        // naming the teacher and the room and a protobuf-encoded PostMessageRequest as the body.
        val request = Request.Builder().url(ClassroomTestRoom.server.url() + "/classroom/chat/v1/post_message/")
            .header("Classroom-Token", "user_id=${ClassroomTestRoom.TEACHER_ID};room_id=$roomId;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"),
                PostMessageRequest.Builder().room_id(roomId).content(text).build().encode())).build()
        // use closes the response, and check throws unless the server answered 200.
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) }
    }

    private fun shownLines(screen: SceneScreen): List<String> {
        // Until the fragment has inflated the list, no lines are reported, so a wait on the count
        // simply keeps going.
        val list = screen.findViewById<RecyclerView>(R.id.rvChatList) ?: return emptyList()
        // Reads only the rows currently laid out as children; mapNotNull drops rows that have no
        // chatContent text view.
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(ChatResource.ChatIds.chatContent)?.text?.toString()
        }
    }

    @Test
    fun theSceneChatShowsTheRoomsRulesAndWhatWasSaidInTheRoom() {
        val roomId = ClassroomStart.start("Scene chat 1")
        // The message is posted before the screen opens, so it can only appear through what the
        // chat loads on entry.
        teacherPosts(roomId, "Open your books at page 12")
        val intent = Intent(RuntimeEnvironment.getApplication(), SceneScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeTeacherNormal")
        val controller = Robolectric.buildActivity(SceneScreen::class.java, intent).setup()
        val screen = controller.get()

        // Waits rather than asserting at once, because entering the room and loading the chat
        // happen after setup returns.
        ClassroomTestRoom.idleUntil { shownLines(screen).size == 2 }
        assertEquals(listOf(screen.getString(R.string.chat_legal_notice_mclassroom), "Ms. Lin: Open your books at page 12"),
            shownLines(screen))
        // closing the screen leaves the room
        controller.pause().stop().destroy()
        // The room's member rows are gone only once leaving has reached the server, so the test
        // waits for an empty result.
        ClassroomTestRoom.idleUntil { ClassroomTestRoom.server.store().table("classroom_member", "member_id")
            .where { it.get("room_id").asString == roomId }.isEmpty() }
    }
}
