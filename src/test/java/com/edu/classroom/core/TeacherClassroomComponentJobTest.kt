/*
 * Drives a teacher's live component, built through ClassroomComponent3 with the Live scene and the
 * teacher client type, through entering and exiting a room. Both the member rows in the test
 * server's store and the RTC service's isInRoom flag are checked. Before the component is built,
 * the shared config's appId is set to the room id and the Robolectric application is granted audio
 * and camera permissions. The RTC state is awaited with idleUntil rather than read once, because
 * the join and the leave need not be done when the room calls complete.
 */
package com.edu.classroom.core

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.room.RoomService
import com.edu.classroom.rtc.api.RtcApi
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The live classroom component of a teacher, built as ClassroomConfig builds it for the Live
 * scene: its room service enters the room on the server replacement, its RTC joins the room's RTC
 * room, and both leave again on exit.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherClassroomComponentJobTest {

    /**
     * Same lookup as in the student test: the user ids of this room's classroom_member rows.
     */
    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString }

    @Test
    fun theTeachersComponentEntersTheRoomAndItsRtcRoomAndExitsBoth() {
        val roomId = ClassroomTestRoom.start("Physics 7")
        ClassroomConfig2.instance.appId = roomId
        // Grants microphone, audio-settings and camera permissions on the test application before
        // the RTC exists, since no user is there to accept them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.CAMERA"
        )
        val component = ClassroomComponent3.builder()
            .baseComponent(BaseComponent.baseComponent)
            .roomId(roomId)
            .clientType(ClientType.ClientTypeTeacherNormal)
            .sessionId("")
            .scene(Scene.Live)
            .sceneTag("")
            .build()
        val services = component.getServices()
        val room = services[RoomService::class.java] as RoomService
        val rtc = services[RtcApi::class.java] as RtcApi
        // Checks that a second lookup yields the same RoomService, so the enter and exit below
        // share one instance.
        assertSame(room, component.getServices()[RoomService::class.java])

        val info = await(room.enterRoom(""))
        assertEquals("Physics 7", info.roomInfo.room_name)
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))
        // The RTC join need not have finished when enterRoom emits, so isInRoom is polled until it
        // turns true.
        idleUntil { rtc.isInRoom }

        await(room.exitRoom())
        assertEquals(emptyList<String>(), members(roomId))
        // Leaving the RTC room is awaited the same way after exitRoom, until isInRoom turns false.
        idleUntil { !rtc.isInRoom }
    }
}
