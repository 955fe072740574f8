/*
 * Runs the student's live classroom page in a Robolectric activity and checks what happens when
 * the teacher finishes the class. StudentPage is a template that exposes only the page, and
 * StudentScreen adds that page once the room is entered. Closed records each onRoomClosed call
 * from the callback registered on RoomConfig. The test waits for the page's room info and the
 * client's first poll, then makes the teacher's finish_and_close_room call on the server
 * replacement. It checks the single close report and that the activity is finishing, and close
 * clears the callback and tears the activity down.
 */
package com.drariza.scene.teach.fragment.live

import android.content.Intent
import android.os.Bundle
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.RoomEventListener
import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.fragment.SceneClassroomFragment
import com.drariza.scene.teach.template.BlockConfig
import com.drariza.scene.teach.template.ComponentDef
import com.drariza.scene.teach.template.SceneTemplateContainer
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.ui.framework.ClassroomActivity2
import edu.drariza.common.AuditInfo
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo
import edu.drariza.room.FinishAndCloseRoomRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The student's live page of the scene classroom: when the teacher closes the class, the page
 * reports the closed room with its summary to the room's callback and leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class LiveStudentSceneClassroomFragmentJobTest {

    /** The student's template, its page alone (its components are other tests' jobs). */
    object StudentPage : SceneTemplateContainer {
        override val sceneType: Int get() = TeachResources.LayoutIds.studentLiveLayout
        /**
         * A getter, so every read builds a new page over this template; the test reads it only
         * once, in onSuccess.
         */
        override val classroomFragment: SceneClassroomFragment get() = LiveStudentSceneClassroomFragment(this)
        /**
         * Asking for any component throws with the child id, so a page that looked one up would
         * fail the test rather than run without it.
         */
        override fun getComponent(childId: Int): BlockConfig<*> = throw IllegalArgumentException("$childId")
        override fun getComponentFragment(childId: Int): SceneComponentFragment = throw IllegalArgumentException("$childId")
        override fun setLive(isLive: Boolean) {}
        /**
         * The empty map gives the page no component descriptors.
         */
        override val descriptors: Map<Int, ComponentDef<*>> get() = emptyMap()
    }

    /** The student's scene classroom screen: once the room is entered it shows the template's page. */
    class StudentScreen : ClassroomActivity2() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onLoading() {}

        override fun onSuccess() {
            SceneBaseFragment.init(SceneEventReporter(Bundle().apply { putString("enter_from", "scene_sdk") }))
            // The one page instance made here is the one the test later finds by class.
            supportFragmentManager.beginTransaction().add(android.R.id.content, StudentPage.classroomFragment).commitNow()
        }

        override fun onError(throwable: Throwable?) {
            throw AssertionError(throwable)
        }
    }

    /**
     * Collects close reports in the order they arrive; every other room event is ignored.
     */
    private class Closed : RoomEventListener {
        val closed = mutableListOf<RoomCloseInfo>()
        override fun onError(errorCode: Int, errorMsg: String) {}
        override fun onRoomJoined(roomInfo: RoomInfo) {}
        override fun onRoomClosed(roomCloseInfo: RoomCloseInfo) { closed.add(roomCloseInfo) }
        override fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo) {}
        override fun onKickedOut(roomInfo: RoomInfo, kickoutType: KickOutType) {}
        override fun onRoomStateChanged(roomInfo: RoomInfo, finish: Boolean) {}
        override fun onRoomLeft(roomInfo: RoomInfo) {}
    }

    private var controller: ActivityController<StudentScreen>? = null

    @After
    fun close() {
        // setRoomCallback is called on RoomConfig itself rather than on an instance, so the
        // callback would outlive this test unless it is cleared.
        RoomConfig.setRoomCallback(null)
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theTeacherClosingTheClassReportsItWithItsSummaryAndLeaves() {
        val roomId = ClassroomTestRoom.start("Physics 7")
        // The client acts as the room's student user.
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.USER_ID))
        // The shared ClassroomConfig2 instance is pointed at this room.
        ClassroomConfig2.instance.appId = roomId
        val callback = Closed()
        // Registered before the activity starts, so the close report reaches it.
        RoomConfig.setRoomCallback(callback)
        val intent = Intent(RuntimeEnvironment.getApplication(), StudentScreen::class.java)
            .putExtra("room_id", roomId)
            .putExtra("scene", "Live")
            .putExtra("client_type", "ClientTypeStudentNormal")
        controller = Robolectric.buildActivity(StudentScreen::class.java, intent).setup()
        val screen = controller!!.get()
        // single() fails unless onSuccess has already added exactly one page.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<LiveStudentSceneClassroomFragment>().single()
        // A non-null roomInfo on the page's view model shows the room's info has arrived.
        ClassroomTestRoom.idleUntil { page.viewModel.roomInfo.value != null }

        // Waits for the client's first poll before the teacher closes the room.
        ClassroomTestRoom.idleUntil { ClassroomTestRoom.room(roomId).has("polls") }
        // The request body is the encoded FinishAndCloseRoomRequest for this room, sent as the
        // teacher.
        ClassroomTestRoom.teacherCall("/classroom/room/v1/finish_and_close_room/", FinishAndCloseRoomRequest(roomId, "over").encode())
        ClassroomTestRoom.idleUntil { callback.closed.isNotEmpty() }

        val info = callback.closed.single()
        // The reported room info carries the name the room was started with.
        assertEquals("Physics 7", info.room_info.room_name)
        assertTrue(info.is_room_closed)
        // summaryInfo is nullable; the person-time count is a string, here 1.
        assertEquals("1", info.summaryInfo?.student_person_time_count)
        // isFinishing is true once the activity has called finish, which is how leaving the screen
        // shows.
        assertTrue(screen.isFinishing)
    }
}
