/*
 * Runs a student's entry into a live room under Robolectric, then checks the RTC debug panel
 * against that room. A separate RTC engine joins the room's channel as a video broadcaster under
 * TEACHER_ID. ClassroomEntry.enterRoom launches the classroom, and the portrait screen is built
 * from the intent recorded on the launching activity. After the room-joined callback fires and the
 * teacher's uid shows up among the subscribed uids, the panel is built from the screen's own
 * services and added over the content view. The engine and the screen controller are kept in
 * fields so close() can tear them down after every test.
 */
package com.edu.classroom.debug

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drariza.scene.entry.ClassroomEntry
import com.drariza.scene.entry.RoomListener
import com.drariza.scene.teach.ClassroomActivity
import com.drariza.scene.teach.PortraitClassroomActivity
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.template.ext.TemplateIds
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.room.RoomService
import com.edu.classroom.ui.framework.BaseClassroomFragment
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler
import edu.drariza.common.AuditInfo
import edu.drariza.common.ClientType
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The RTC debug panel over a live class's services (as the live classroom screen creates it): its
 * button opens the signed-in user's line and the list of the users whose streams are pulled, the
 * room's teacher marked as such.
 */
@RunWith(RobolectricTestRunner::class)
class RtcDebugPanelJobTest {

    /**
     * Kept so close() can leave the channel; it stays null if the test stops before the engine is
     * created, which is why close() uses a safe call.
     */
    private var teacher: RtcEngine? = null
    /**
     * Null until the classroom screen is set up; close() then skips the lifecycle calls.
     */
    private var screenController: ActivityController<PortraitClassroomActivity>? = null

    /**
     * Teardown order: the screen is paused, stopped and destroyed first, then the teacher engine
     * leaves the channel, and ClassroomActivity.release() comes last.
     */
    @After
    fun close() {
        // Each step only runs if the previous one returned a controller, so a test that never
        // built the screen skips all three.
        screenController?.pause()?.stop()?.destroy()
        teacher?.leaveChannel()
        ClassroomActivity.release()
    }

    /**
     * Depth-first search. The first BaseClassroomFragment at this level wins; otherwise each
     * fragment's children are searched in order, lazily through a sequence, so the search stops at
     * the first hit. It returns null when no level has one, and the !! at the call site then
     * fails.
     */
    private fun classroomFragment(fragments: List<Fragment>): BaseClassroomFragment? =
        fragments.filterIsInstance<BaseClassroomFragment>().firstOrNull()
            ?: fragments.asSequence().mapNotNull { classroomFragment(it.childFragmentManager.fragments) }.firstOrNull()

    @Test
    fun thePanelShowsTheUserAndTheTeachersPulledStream() {
        val roomId = ClassroomTestRoom.start("Physics 11")
        // The handler overrides nothing; the teacher only needs to publish a stream, not react to
        // events.
        teacher = RtcEngine.create(RuntimeEnvironment.getApplication(), "classroom", object : IRtcEngineEventHandler() {})
        // Broadcaster role plus enabled video give the channel a stream under the teacher's uid
        // that the student side can subscribe to.
        teacher!!.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER)
        teacher!!.enableVideo()
        // Joins the channel named by the room id as TEACHER_ID, the uid the test later waits for
        // among the subscriptions.
        teacher!!.joinChannel("", roomId, null, ClassroomTestRoom.TEACHER_ID)

        // A plain activity that exists only to launch the classroom; its shadow records the intent
        // it starts.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Filled by onRoomJoined and polled by idleUntil before the services are read.
        val joined = mutableListOf<RoomInfo>()
        // Enters as a normal student with the student-live template; every callback except
        // onRoomJoined is left empty.
        ClassroomEntry.enterRoom(from, roomId, ClientType.ClientTypeStudentNormal,
            TemplateIds.EP_STUDENT_LIVE.templateId, false, object : RoomListener {
                override fun onError(errorCode: Int, errorMsg: String) {}
                override fun onRoomJoined(roomInfo: RoomInfo) { joined.add(roomInfo) }
                override fun onRoomClosed(roomCloseInfo: RoomCloseInfo) {}
                override fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo) {}
                override fun onKickedOut(roomInfo: RoomInfo, kickoutType: KickOutType) {}
                override fun onRoomStateChanged(roomInfo: RoomInfo, finish: Boolean) {}
                override fun onRoomLeft(roomInfo: RoomInfo) {}
            })
        // Robolectric only records the started intent, so the screen is built here from that
        // recorded intent and brought through setup().
        screenController = Robolectric.buildActivity(PortraitClassroomActivity::class.java,
            shadowOf(from).nextStartedActivity).setup()
        val screen: FragmentActivity = screenController!!.get()
        idleUntil { joined.isNotEmpty() }
        // Reached through the classroom fragment's dependency provider so the panel uses the same
        // service instances as the screen; the map is keyed by interface class and each lookup is
        // cast.
        val services = classroomFragment(screen.supportFragmentManager.fragments)!!.dependencyProvider.component.getServices()
        val rtc = services[RtcStateProvider::class.java] as RtcStateProvider
        // The value is LiveData; a null value or a set without TEACHER_ID means the teacher's
        // stream is not pulled yet and the quality list would stay empty.
        idleUntil { rtc.getSubscribedUids().value?.contains(ClassroomTestRoom.TEACHER_ID) == true }

        val panel = RtcDebugPanel.create(rtc, services[RtcStreamController::class.java] as RtcStreamController,
            services[RoomService::class.java] as RoomService)
        // commitNow attaches the fragment synchronously, so requireView() on the next line already
        // has a view.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        val view = panel.requireView()
        // The click is what makes the info container visible, as the next assertion expects.
        view.findViewById<View>(R.id.debug_panel_button).performClick()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.info_container).visibility)
        // The user line is a fixed label followed by the signed-in USER_ID.
        assertEquals("自己 uid:${ClassroomTestRoom.USER_ID}", view.findViewById<TextView>(R.id.user_info_text).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.quality_list)
        // RecyclerView binds its rows on layout, so the test pumps until exactly one row exists,
        // the only pulled stream.
        idleUntil { list.childCount == 1 }
        // The single row carries the teacher label with TEACHER_ID, so the panel recognised the
        // room's teacher by uid.
        assertEquals("老师 uid:${ClassroomTestRoom.TEACHER_ID}",
            list.getChildAt(0).findViewById<TextView>(R.id.content).text.toString())
    }
}
