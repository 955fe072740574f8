package com.edu.classroom.ui.framework

import android.content.Intent
import android.os.Bundle
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.core.ClassroomStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Entering a room through the classroom, as the app's classroom screen does: after the classroom's
 * start, the screen builds its ClassroomConfig from its intent (room, scene, client type), enters
 * the room on the server replacement through the config's component and shows it entered; closing
 * the screen leaves the room.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomScreenJobTest {

    /** The classroom screen of a scene: it shows each state of the entering. */
    class SceneScreen : ClassroomActivity2() {
        val states = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {
            states.add("loading")
        }

        override fun onSuccess() {
            states.add("entered")
        }

        override fun onError(throwable: Throwable?) {
            states.add("error $throwable")
        }
    }

    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString }

    @Test
    fun theScreenEntersTheRoomThroughItsClassroomConfigAndLeavesItWhenClosed() {
        val roomId = ClassroomStart.start("Chemistry 7")
        val intent = Intent(RuntimeEnvironment.getApplication(), SceneScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeStudentNormal")
        val controller = Robolectric.buildActivity(SceneScreen::class.java, intent).setup()
        val screen = controller.get()

        ClassroomTestRoom.idleUntil { screen.states.size >= 2 }
        assertEquals(listOf("loading", "entered"), screen.states)
        assertEquals("Chemistry 7", screen.enterRoomViewModel.classroom.value!!.roomInfo.room_name)
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))

        controller.pause().stop().destroy()
        ClassroomTestRoom.idleUntil { members(roomId).isEmpty() }
    }
}
