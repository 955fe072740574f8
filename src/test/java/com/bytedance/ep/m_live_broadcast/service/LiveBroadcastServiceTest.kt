/*
 * Checks the live broadcast service that ServiceManager returns for its interface. Entering a room
 * from a plain activity must start the portrait classroom as a normal student with the live
 * template, and must record the room id in ClassroomRoomInfo. The callback the service leaves in
 * RoomConfig is then called directly. This drives join, close and kick-out events without a
 * running classroom. Events reach the caller's listener in order. A close flagged true or a
 * kick-out starts the end page through the application, while a close flagged false starts
 * nothing.
 */
package com.bytedance.ep.m_live_broadcast.service

import android.app.Activity
import com.bytedance.ep.basebusiness.classroom.util.ClassroomRoomInfo
import com.bytedance.ep.i_live_broadcast.ILiveBroadcastService
import com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.drariza.scene.entry.RoomListener
import com.drariza.scene.teach.ClassroomActivity
import com.drariza.scene.teach.PortraitClassroomActivity
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.template.ext.TemplateIds
import com.edu.classroom.ClassroomTestRoom
import edu.drariza.common.AuditInfo
import edu.drariza.common.ClientType
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A mobile live room entered through the live broadcast service the start registers, as the
 * Flutter channel's enterMobileLiveRoom calls it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastServiceTest {

    /**
     * Events the listener received, as short strings in arrival order; the first test compares the
     * whole list, so both order and count matter.
     */
    private val heard = mutableListOf<String>()

    /**
     * Only errors, joins and closes are recorded, and the other callbacks are empty, so they never
     * add to the list.
     */
    private val listener = object : RoomListener {
        override fun onError(errorCode: Int, errorMsg: String) { heard.add("error $errorCode") }
        override fun onRoomJoined(roomInfo: RoomInfo) { heard.add("joined ${roomInfo.room_id}") }
        override fun onRoomClosed(roomCloseInfo: RoomCloseInfo) { heard.add("closed ${roomCloseInfo.room_info.room_id}") }
        override fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo) {}
        override fun onKickedOut(roomInfo: RoomInfo, kickoutType: KickOutType) {}
        override fun onRoomStateChanged(roomInfo: RoomInfo, finish: Boolean) {}
        override fun onRoomLeft(roomInfo: RoomInfo) {}
    }

    /**
     * Runs after every test, pass or fail, because entering a room changes static classroom and
     * room-info state shared by later tests in the same JVM.
     */
    @After
    fun close() {
        ClassroomActivity.release()
        // the room the service stored (it turns the classroom's token authorization on) is left
        // as the start finds it, for the classroom tests that run after this one in the JVM
        ClassroomRoomInfo.setRoomId("")
        ClassroomRoomInfo.setOldClassroom(true)
    }

    @Test
    fun aLiveRoomOpensAsAStudentClassAndItsClosingOpensTheEndPage() {
        // The is-check proves the registered implementation is LiveBroadcastService itself, not
        // some other class behind the interface.
        val service = ServiceManager.getService(ILiveBroadcastService::class.java)!!
        assertTrue(service is LiveBroadcastService)
        // The id returned here serves both as the entry argument and as the expected value in
        // every assertion below.
        val roomId = ClassroomTestRoom.start("Maths live")
        // A bare activity to launch from; because the service starts the classroom from it, the
        // classroom intent is read from this activity's shadow.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        service.enterLiveBroadcastRoom(from, roomId, listener)

        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PortraitClassroomActivity::class.java.name, intent.component?.className)
        // The enter data is read back out of the intent's extras, and the !! fails the test if the
        // service put none there.
        val data = ClassroomActivity.restoreEnterRoomData(intent.extras)!!
        assertEquals(roomId, data.roomId)
        assertSame(ClientType.ClientTypeStudentNormal, data.clientType)
        assertEquals(TemplateIds.EP_STUDENT_LIVE.templateId, data.customTemplateId)
        // The service also records the room id globally, which is why the @After step resets it.
        assertEquals(roomId, ClassroomRoomInfo.getRoomId())

        // The class reports to the service's listener, which hands each event on to the caller's.
        val room = RoomInfo.Builder().room_id(roomId).teacher_id(ClassroomTestRoom.TEACHER_ID).teacher_name("Ms. Lin").build()
        // Calling the callback the service registered stands in for the classroom reporting
        // events; !! fails if entering registered none.
        val callback = RoomConfig.getRoomCallback()!!
        callback.onRoomJoined(room)
        // The true flag on this close is what makes the service open the end page; the second test
        // passes false and expects no page.
        callback.onRoomClosed(RoomCloseInfo(room, true))
        assertEquals(listOf("joined $roomId", "closed $roomId"), heard)

        // The end page is started through the application rather than the entry activity, so it is
        // taken from the application's shadow.
        val end = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastEndActivity::class.java.name, end.component?.className)
        // The end page receives the room id as a string extra under room_id.
        assertEquals(roomId, end.getStringExtra("room_id"))
    }

    @Test
    fun leavingARoomThatStaysOpenShowsNoEndPageButAKickOutDoes() {
        val roomId = ClassroomTestRoom.start("Physics live")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.getService(ILiveBroadcastService::class.java)!!.enterLiveBroadcastRoom(from, roomId, listener)
        // Takes the classroom start off the queue, so that nextStartedActivity afterwards reports
        // only what the callbacks start.
        shadowOf(from).nextStartedActivity
        val app = shadowOf(RuntimeEnvironment.getApplication())

        val room = RoomInfo.Builder().room_id(roomId).build()
        val callback = RoomConfig.getRoomCallback()!!
        callback.onRoomJoined(room)
        callback.onRoomClosed(RoomCloseInfo(room, false))
        // Null means nothing was started by the join or by the close flagged false.
        assertNull(app.nextStartedActivity)

        // A kick-out by the teacher opens the end page even though the room's close was flagged
        // false.
        callback.onKickedOut(room, KickOutType.KickOutTypeByTeacher)
        assertEquals(LiveBroadcastEndActivity::class.java.name, app.nextStartedActivity.component?.className)
    }
}
