package com.drariza.scene.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.chat.view.chatInput.ChatEditText
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.core.ClassroomStart
import com.edu.classroom.ui.framework.ClassroomActivity2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The scene classroom's chat, sending: a student types in the chat's input panel and sends; the
 * message reaches the room's chat on the server replacement. The panel's toasts and dialogs stand
 * on the UI config that the start's classroom set-up (the scene's initializer) gives.
 */
@RunWith(RobolectricTestRunner::class)
class SceneChatSendJobTest {

    /** A student's scene classroom screen: on entering it sets up the scene's event log and installs the chat. */
    class SceneScreen : ClassroomActivity2() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            // as the scene's classroom screen does once the room is entered
            SceneBaseFragment.init(SceneEventReporter(Bundle().apply { putString("enter_from", "scene_sdk") }))
            supportFragmentManager.beginTransaction().add(android.R.id.content, ChatStudentFragment()).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            throw AssertionError(throwable)
        }
    }

    private fun chats(roomId: String) = ClassroomTestRoom.server.store().table("classroom_chat", "chat_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString + ": " + it.get("content").asString }

    @Test
    fun aMessageSentFromTheInputPanelReachesTheRoomsChat() {
        val roomId = ClassroomStart.start("Scene chat send 1")
        val intent = Intent(RuntimeEnvironment.getApplication(), SceneScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeStudentNormal")
        val controller = Robolectric.buildActivity(SceneScreen::class.java, intent).setup()
        val screen = controller.get()
        val chat = screen.supportFragmentManager.fragments.filterIsInstance<ChatStudentFragment>().single()
        ClassroomTestRoom.idleUntil { chat.view != null }

        // the input bar opens the input panel
        screen.findViewById<View>(R.id.tv_input_bar).performClick()
        var panel: DialogFragment? = null
        ClassroomTestRoom.idleUntil {
            panel = chat.childFragmentManager.findFragmentByTag("HalfInputPanel") as DialogFragment?
            panel?.view != null
        }
        val panelView = panel!!.requireView()
        panelView.findViewById<ChatEditText>(R.id.edittext_container).editText.setText("May I ask?")
        panelView.findViewById<View>(R.id.fl_send_msg).performClick()

        ClassroomTestRoom.idleUntil { chats(roomId).isNotEmpty() }
        assertEquals(listOf("${ClassroomTestRoom.USER_ID}: May I ask?"), chats(roomId))
        controller.pause().stop().destroy()
    }
}
