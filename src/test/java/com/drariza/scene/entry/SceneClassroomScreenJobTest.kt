/*
 * Runs the scene classroom's portrait screen end to end under Robolectric against the
 * ClassroomTestRoom server. Each test calls ClassroomEntry.enterRoom from a bare activity, then
 * builds PortraitClassroomActivity itself from the intent that call recorded, because Robolectric
 * only records started activities. Progress is awaited with idleUntil on three things: the
 * listener's joined list, the server's classroom_member rows and views looked up by id. Each test
 * ends by destroying the screen and waiting until the room has no members. The @After step leaves
 * the teacher's RTC channel and releases ClassroomActivity.
 */
package com.drariza.scene.entry

import android.Manifest
import android.app.Activity
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.chat.ChatResource
import com.drariza.scene.rtc.RtcResources
import com.drariza.scene.teach.ClassroomActivity
import com.drariza.scene.teach.PortraitClassroomActivity
import com.drariza.scene.teach.R
import com.drariza.scene.teach.RoomCloseInfo
import com.drariza.scene.teach.template.ext.TemplateIds
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler
import edu.drariza.chat.PostMessageRequest
import edu.drariza.common.AuditInfo
import edu.drariza.common.ClientType
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A student entering a scene class from the entry: the student template's screen enters the room
 * on the server replacement, shows the room's teacher, the teacher's stream (the teacher broadcasting in the
 * room's RTC room) and what was said in the room's chat; leaving the screen exits the room. The
 * teacher's screen, entered the same way with the camera and microphone allowed, shows the room and
 * stays open once resumed.
 */
@RunWith(RobolectricTestRunner::class)
class SceneClassroomScreenJobTest {

    /**
     * Records each room passed to onRoomJoined, so a test can wait for the join and check it was
     * reported exactly once.
     */
    private class Joined : RoomListener {
        val joined = mutableListOf<RoomInfo>()
        override fun onError(errorCode: Int, errorMsg: String) {}
        override fun onRoomJoined(roomInfo: RoomInfo) { joined.add(roomInfo) }
        override fun onRoomClosed(roomCloseInfo: RoomCloseInfo) {}
        override fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo) {}
        override fun onKickedOut(roomInfo: RoomInfo, kickoutType: KickOutType) {}
        override fun onRoomStateChanged(roomInfo: RoomInfo, finish: Boolean) {}
        override fun onRoomLeft(roomInfo: RoomInfo) {}
    }

    private var teacher: RtcEngine? = null

    @After
    fun close() {
        // This is null after the teacher test, because only the student test creates an engine.
        teacher?.leaveChannel()
        ClassroomActivity.release()
    }

    /**
     * Returns the user ids of the server's classroom_member rows for one room. An empty list means
     * every member has exited.
     */
    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString }

    /**
     * Reads the chat text of the rows currently laid out. A missing list gives an empty result, so
     * the idleUntil calls keep waiting instead of failing.
     */
    private fun chatLines(screen: Activity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.rvChatList) ?: return emptyList()
        // Rows without a chatContent view are dropped by mapNotNull rather than failing the
        // lookup.
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(ChatResource.ChatIds.chatContent)?.text?.toString()
        }
    }

    @Test
    fun aStudentEnteringFromTheEntrySeesTheTeachersStreamAndChatAndLeavingExitsTheRoom() {
        val roomId = ClassroomTestRoom.start("Physics 9")
        // The message is posted before the student enters, so the screen can only show it by
        // loading what was already said in the room.
        ClassroomTestRoom.teacherCall("/classroom/chat/v1/post_message/",
            PostMessageRequest.Builder().room_id(roomId).content("Welcome to class").build().encode())
        // the teacher broadcasts in the room's RTC room (made before the student's engine)
        teacher = RtcEngine.create(RuntimeEnvironment.getApplication(), "classroom", object : IRtcEngineEventHandler() {})
        // The engine takes the broadcaster role with video on and joins the channel named by
        // roomId under the teacher's id. This gives the student's screen a remote teacher stream
        // to show.
        teacher!!.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER)
        teacher!!.enableVideo()
        teacher!!.joinChannel("", roomId, null, ClassroomTestRoom.TEACHER_ID)

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = Joined()
        // Here the boolean is false; the entry test reads the same argument back as reEnterFirst.
        ClassroomEntry.enterRoom(from, roomId, ClientType.ClientTypeStudentNormal,
            TemplateIds.EP_STUDENT_LIVE.templateId, false, listener)
        // The recorded intent carries the enter data. setup() creates, starts and resumes the
        // screen.
        val controller = Robolectric.buildActivity(PortraitClassroomActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val screen = controller.get()

        // single() on the next line also checks that the join was reported only once.
        idleUntil { listener.joined.isNotEmpty() }
        assertEquals("Physics 9", listener.joined.single().room_name)
        // The student is the room's only member, so the teacher's RTC join adds no
        // classroom_member row.
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))
        idleUntil { screen.findViewById<TextView>(R.id.tv_teacher_name)?.text?.toString() == "Ms. Lin" }
        val stream = { screen.findViewById<FrameLayout>(RtcResources.ResourceIds.teacher_texture_container) }
        // The stream counts as shown once the container holds exactly one child and that child is
        // a TextureView. The lambda looks the container up again on each check because it may not
        // exist yet.
        idleUntil { stream()?.let { it.childCount == 1 && it.getChildAt(0) is TextureView } == true }
        // The expected line is the sender's display name, a colon, then the posted content.
        idleUntil { chatLines(screen).contains("Ms. Lin: Welcome to class") }

        // Destroying the screen is what should exit the room, so the test then waits for the
        // member row to disappear.
        controller.pause().stop().destroy()
        idleUntil { members(roomId).isEmpty() }
    }

    @Test
    fun theTeachersScreenEnteredFromTheEntryWithItsDevicesAllowedStaysOpen() {
        val roomId = ClassroomTestRoom.start("Physics 10")
        // the signed-in user is the room's teacher
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.TEACHER_ID))
        // The camera, audio-recording and audio-settings permissions are granted on the
        // application before the teacher's screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = Joined()
        ClassroomEntry.enterRoom(from, roomId, ClientType.ClientTypeTeacherNormal,
            TemplateIds.EP_TEACHER_LIVE.templateId, false, listener)
        val controller = Robolectric.buildActivity(PortraitClassroomActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val screen = controller.get()

        idleUntil { listener.joined.isNotEmpty() }
        idleUntil { screen.findViewById<TextView>(R.id.tv_teacher_name)?.text?.toString() == "Ms. Lin" }
        // Because the token response names the teacher, the teacher is now the room's only member.
        assertEquals(listOf(ClassroomTestRoom.TEACHER_ID), members(roomId))
        // isFinishing being false shows the screen did not close itself after entering and
        // resuming.
        assertFalse(screen.isFinishing)

        controller.pause().stop().destroy()
        idleUntil { members(roomId).isEmpty() }
    }
}
