package com.bytedance.ep.m_classroom.root

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_classroom.R
import com.bytedance.router.SmartRouter
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.google.gson.JsonObject
import edu.drariza.room.FinishAndCloseRoomRequest
import edu.drariza.room.StartRoomRequest
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A bought class that has ended, from //classroom/playback: the screen enters the recorded room on
 * the server and shows the room and its teacher, its screens handed the room's id, and plays the
 * teacher's recorded video from the play info the server gives for its id.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomPlaybackJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<ClassroomActivity>? = null

    @After
    fun leave() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEndedClassIsEnteredForPlayback() {
        val roomId = ClassroomTestRoom.start("Recorded 1")
        ClassroomTestRoom.teacherCall("/classroom/room/v1/start_room/", StartRoomRequest(roomId).encode())
        ClassroomTestRoom.teacherCall("/classroom/room/v1/finish_and_close_room/", FinishAndCloseRoomRequest(roomId, "over").encode())
        ClassroomTestRoom.room(roomId).addProperty("video_id", "vid-rec-1")
        ClassroomTestRoom.server.store().table("video", "video_row_id").insert(JsonObject().apply {
            addProperty("video_id", "vid-rec-1"); addProperty("uri", "http://127.0.0.1/rec-1.mp4"); addProperty("duration", 600.0)
        })
        SmartRouter.buildRoute(app, "//classroom/playback").withParam("room_id", roomId).withParam("class_type", "large")
            .withParam("course_id", "11").withParam("lesson_id", "21").withParam("is_purchased", true).open()
        controller = Robolectric.buildActivity(ClassroomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val screen = controller!!.get()
        fun text(id: Int) = screen.findViewById<TextView>(id)?.text?.toString()
        idleUntil { text(R.id.tv_room_name) == "Recorded 1" && text(R.id.tv_teacher_name) == "Ms. Lin" }
        idleUntil { screen.findViewById<ImageView>(R.id.iv_play)?.tag == true && text(R.id.tv_current_time) !in listOf(null, "", "00:00") }
        idleUntil { text(R.id.tv_duration) == "10:00" }
    }
}
