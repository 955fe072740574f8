/*
 * Drives the room info bar through a whole Robolectric activity. The test seeds the server
 * replacement with a room and two entered members, and sets the cached token trial user to the
 * teacher. It then launches TeacherScreen with the room, scene and client type as intent extras.
 * The screen adds RoomInfoFragment only in onSuccess, so the test looks the fragment up after
 * setup. It then waits with idleUntil for the view and for each text to fill, since they arrive
 * asynchronously, and close tears the activity down after each test.
 */
package com.drariza.scene.teach.component.roominfo

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.teach.R
import com.edu.classroom.ClassroomTestRoom
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import com.edu.classroom.ui.framework.ClassroomActivity2

/**
 * The room's info bar, in a teacher's live classroom: the entered room's teacher shows, and the
 * room's online students are counted on the bar's next poll of the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class RoomInfoFragmentJobTest {

    /** A teacher's scene classroom screen: once the room is entered it installs the room's info bar. */
    class TeacherScreen : ClassroomActivity2() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, which is when an activity's theme must
            // already be in place; AppCompat views need an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            // The event reporter is initialised before the transaction, so it is in place by the
            // time RoomInfoFragment's lifecycle starts; the bundle gives it the enter_from value.
            SceneBaseFragment.init(SceneEventReporter(Bundle().apply { putString("enter_from", "scene_sdk") }))
            // commitNow adds the fragment at once rather than on a later pass of the main looper,
            // so the single() lookup in the test finds it right after setup.
            supportFragmentManager.beginTransaction().add(android.R.id.content, RoomInfoFragment()).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            // A failure to enter the room fails the test here, instead of leaving idleUntil to
            // wait.
            throw AssertionError(throwable)
        }
    }

    private var controller: ActivityController<TeacherScreen>? = null

    @After
    fun close() {
        // If the test threw before the activity was built, controller is still null and nothing is
        // torn down; otherwise the activity goes through pause, stop and destroy in that order.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Records userId as a member of the room in the server replacement's classroom_member table,
     * keyed by member_id; roomId must be numeric, since toLong throws on any other string.
     */
    private fun entered(roomId: String, userId: String) {
        val member = JsonObject()
        member.addProperty("room_id", roomId.toLong())
        member.addProperty("user_id", userId)
        ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(member)
    }

    @Test
    fun theRoomsTeacherAndItsOnlineStudentsShow() {
        val roomId = ClassroomTestRoom.start("Room info 1")
        // The cached token trial response decides which user the client acts as, here the room's
        // teacher.
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.TEACHER_ID))
        // Two students entered, the number the online count is expected to show.
        entered(roomId, "student-2")
        entered(roomId, "student-3")
        val intent = Intent(RuntimeEnvironment.getApplication(), TeacherScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeTeacherNormal")
        controller = Robolectric.buildActivity(TeacherScreen::class.java, intent).setup()
        // single() fails if the fragment was not added, or was added more than once.
        val bar = controller!!.get().supportFragmentManager.fragments.filterIsInstance<RoomInfoFragment>().single()
        // Waits for the fragment's view, since requireView below throws while view is null.
        ClassroomTestRoom.idleUntil { bar.view != null }

        val teacherName = bar.requireView().findViewById<TextView>(R.id.tv_teacher_name)
        ClassroomTestRoom.idleUntil { teacherName.text.isNotEmpty() }
        // The expected name is not set by this test; it comes from the server replacement's seeded
        // data for the room's teacher.
        assertEquals("Ms. Lin", teacherName.text.toString())

        val onlineCount = bar.requireView().findViewById<TextView>(R.id.tv_online_count)
        ClassroomTestRoom.idleUntil { onlineCount.text.isNotEmpty() }
        // 2 is the two members entered above; the teacher is not among them.
        assertEquals("2", onlineCount.text.toString())
    }
}
