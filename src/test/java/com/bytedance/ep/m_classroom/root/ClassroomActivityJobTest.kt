/*
 * Opens the live classroom through the router and follows one student session on the test server.
 * It waits for the room name and the teacher's name, and checks that exactly one member row exists
 * for the user. It then opens the chat, makes the teacher enter with the camera on, and waits for
 * the teacher's video. Last, it exits through the confirm dialog and waits for the member row to
 * disappear.
 */
package com.bytedance.ep.m_classroom.root

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.chat.ClassroomChatFragment
import com.bytedance.ep.m_classroom.dialog.AlertDialogFragment
import com.bytedance.router.SmartRouter
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteStaticView
import com.edu.classroom.rtc.RtcTestRoom
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.HighCameraState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserStreamMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A live class from //classroom/live: the screen enters the room on the server, shows the room and
 * its teacher, the board and the chat, pulls the teacher's video once the teacher is in with the
 * camera on; leaving exits the room.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomActivityJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<ClassroomActivity>? = null

    @After
    fun destroyScreen() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Returns the member rows of the test user in the given room on the test server.
     */
    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id").all()
        .filter { it.get("room_id").asString == roomId && it.get("user_id").asString == ClassroomTestRoom.USER_ID }

    @Test
    fun aLiveClassShowsTheTeacherBoardAndChatAndLeavingExitsTheRoom() {
        val roomId = ClassroomTestRoom.start("Physics 9")
        // open() returns true once the route starts an activity, whose intent the next line reads
        // back.
        assertTrue(SmartRouter.buildRoute(app, "//classroom/live").withParam("room_id", roomId)
            .withParam("class_type", "large").withParam("course_id", "11").withParam("lesson_id", "21").open())
        controller = Robolectric.buildActivity(ClassroomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val screen = controller!!.get()
        fun text(id: Int) = screen.findViewById<TextView>(id)?.text?.toString()

        // Both names come from the server, so the test waits for them.
        idleUntil { text(R.id.tvClassName) == "Physics 9" && text(R.id.tv_teacher_name) == "Ms. Lin" }
        // Entering the room created exactly one member row for the user.
        assertEquals(1, members(roomId).size)
        assertTrue(screen.findViewById<View>(R.id.keynote_view) is KeynoteStaticView)
        // the chat area opens from the mask's chat switch
        screen.findViewById<View>(R.id.top_container_trophy_oparation).performClick()
        // The chat fragment sits two levels below the activity's fragments, and it counts only
        // once its view exists.
        idleUntil { screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.any { it is ClassroomChatFragment && it.view != null } }

        // The teacher joins the RTC room, so there is a stream to pull.
        val teacher = RtcTestRoom.TeacherDevice(roomId)
        // The equipment field puts the teacher inside the room with audio and video enabled and
        // the camera on.
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=equipment&status=1",
            EquipmentFsmField.ADAPTER.encode(EquipmentFsmField.Builder()
                .audio_status(SettingStatus.SettingStatusEnable).video_status(SettingStatus.SettingStatusEnable)
                .stream_mode(UserStreamMode.UserStreamModePrimary).teacher_state(TeacherState.TeacherStateInsideRoom)
                .teacher_camera_state(UserCameraState(true, true, true, true, 1))
                .high_camera_state(HighCameraState.Builder().high_camera_open(false).build())
                .screen_share_state(ScreenShareState.Builder().screen_share_open(false).build()).build()))
        val video = screen.findViewById<FrameLayout>(R.id.fl_teacher_video)
        // The video counts as pulled once its container is visible and has a child.
        idleUntil { video.visibility == View.VISIBLE && video.childCount > 0 }

        // leaving during the class asks first; confirmed, the screen closes and exits the room
        screen.findViewById<View>(R.id.btnExit).performClick()
        // Exactly one confirm dialog must be open under the activity's fragments.
        val quit = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AlertDialogFragment>().single()
        quit.requireDialog().findViewById<View>(R.id.dialog_alert_btn_confirm).performClick()
        idleUntil { screen.isFinishing }
        // The screen is destroyed here and the controller cleared, so @After does not destroy it a
        // second time.
        controller!!.pause().stop().destroy()
        controller = null
        // Runs the work queued by destroy, including the room exit.
        shadowOf(Looper.getMainLooper()).idle()
        // Exiting removed the user's member row.
        idleUntil { members(roomId).isEmpty() }
        teacher.leave()
    }
}
