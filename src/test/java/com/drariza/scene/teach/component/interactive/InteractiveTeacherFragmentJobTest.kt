/*
 * Drives the teacher interactive bar in a minimal ClassroomActivity2 screen started for a
 * teacher's live room, with the signed-in user set to the room's teacher. The bar is added in
 * onSuccess after the room is entered. The test therefore waits for the bar's view, taps the mute
 * icon, and waits for a DialogFragment among the bar's child fragments. The mute is seen on the
 * server as a teacher message in the room's classroom_chat table: there is none while the dialog
 * is open and exactly one after its right button is pressed.
 */
package com.drariza.scene.teach.component.interactive

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.teach.R
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ui.framework.ClassroomActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The teacher's interactive bar, in a teacher's live classroom: the first tap on the mute button
 * asks first; confirming mutes the whole room's chat on the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class InteractiveTeacherFragmentJobTest {

    /** A teacher's scene classroom screen: once the room is entered it installs the interactive bar. */
    class TeacherScreen : ClassroomActivity2() {
        /**
         * As in the student screen, the AppCompat theme is set before super.onCreate.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            SceneBaseFragment.init(SceneEventReporter(Bundle().apply { putString("enter_from", "scene_sdk") }))
            supportFragmentManager.beginTransaction().add(android.R.id.content, InteractiveTeacherFragment()).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            throw AssertionError(throwable)
        }
    }

    private var controller: ActivityController<TeacherScreen>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Returns the teacher's chat rows in one room. Their count is the test's sign that the mute
     * reached the server.
     */
    private fun teacherMessages(roomId: String) = ClassroomTestRoom.server.store().table("classroom_chat", "chat_id")
        .where { it.get("room_id").asString == roomId && it.get("user_id").asString == ClassroomTestRoom.TEACHER_ID }

    @Test
    fun theTeacherConfirmsAndTheRoomsChatIsMuted() {
        val roomId = ClassroomTestRoom.start("Interactive 1")
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.TEACHER_ID))
        val intent = Intent(RuntimeEnvironment.getApplication(), TeacherScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeTeacherNormal")
        controller = Robolectric.buildActivity(TeacherScreen::class.java, intent).setup()
        val screen = controller!!.get()
        val bar = screen.supportFragmentManager.fragments.filterIsInstance<InteractiveTeacherFragment>().single()
        ClassroomTestRoom.idleUntil { bar.view != null }

        bar.requireView().findViewById<View>(R.id.muteChatIcon).performClick()
        // Assigned inside the wait lambda, so after the wait it holds the dialog whose view
        // exists.
        var dialog: DialogFragment? = null
        ClassroomTestRoom.idleUntil {
            dialog = bar.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            dialog?.view != null
        }
        // Nothing has been sent before confirming, which shows the first tap only asks.
        assertEquals(0, teacherMessages(roomId).size)
        dialog!!.requireView().findViewById<View>(R.id.btn_right).performClick()

        ClassroomTestRoom.idleUntil { teacherMessages(roomId).isNotEmpty() }
        // Exactly one teacher message means a single confirmation mutes once.
        assertEquals(1, teacherMessages(roomId).size)
    }
}
