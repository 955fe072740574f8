package com.edu.classroom.rtc.manager

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.RtcTestRoom
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The classroom's RTC jobs through its RTC manager, its engine and its RTC SDK proxy (found as the
 * app finds it) against the RTC stand-in's simulated rooms, with the teacher's device in the same
 * RTC room.
 */
@RunWith(RobolectricTestRunner::class)
class RtcManagerJobTest {

    private fun start(name: String): RtcTestRoom {
        val roomId = ClassroomTestRoom.start(name)
        ClassroomConfig2.instance.appId = roomId
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.CAMERA"
        )
        return RtcTestRoom(roomId)
    }

    private fun rtcOf(room: RtcTestRoom) =
        RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)

    @Test
    fun enteringTheClassroomJoinsItsRtcRoomAndExitingLeavesIt() {
        val room = start("Music 3")
        val teacher = RtcTestRoom.TeacherDevice(room.roomId)
        val rtc = rtcOf(room)

        val live = room.enter(listOf(rtc))

        // the student's device is in the teacher's RTC room, and sees the teacher there
        idleUntil { teacher.usersInRoom == 2 && rtc.onlineUsers.value?.contains(ClassroomTestRoom.TEACHER_ID) == true }
        assertTrue(rtc.isInRoom)

        await(live.exitRoom())

        idleUntil { teacher.usersInRoom == 1 }
        assertTrue(!rtc.isInRoom)
        teacher.leave()
    }

    @Test
    fun theMicrophoneAndCameraFollowTheRoomsState() {
        val room = start("Chemistry 9")
        val teacher = RtcTestRoom.TeacherDevice(room.roomId)
        val rtc = rtcOf(room)
        val live = room.enter(listOf(rtc))
        idleUntil { teacher.usersInRoom == 2 }
        // a silent audience until linked up: the teacher does not see the student
        assertTrue(ClassroomTestRoom.USER_ID !in teacher.joined)

        // linked up: the room opens the student's microphone
        room.users.devices(micOpen = true, cameraOpen = false)
        idleUntil { ClassroomTestRoom.USER_ID in teacher.joined && ClassroomTestRoom.USER_ID in teacher.capturingAudio }

        // muted by the teacher: the microphone stops
        room.users.devices(micOpen = false, cameraOpen = true)
        idleUntil { ClassroomTestRoom.USER_ID !in teacher.capturingAudio }
        assertEquals(true, rtc.isLocalVideoPublished)

        await(live.exitRoom())
        teacher.leave()
    }

    @Test
    fun theSpeakersVolumeAndTheNetworkQualityAreReported() {
        val room = start("Geography 4")
        val teacher = RtcTestRoom.TeacherDevice(room.roomId)
        val rtc = rtcOf(room)
        val live = room.enter(listOf(rtc))

        // the teacher's voice arrives: its volume is reported under the teacher
        idleUntil { (rtc.getRtcRoom(ClassroomTestRoom.TEACHER_ID).zoomData.value ?: 0) > 0 }
        // and the student's downlink is excellent (1) while the teacher's media arrives
        idleUntil { rtc.getRtcRoom(ClassroomTestRoom.USER_ID).layoutsData.value?.get("Local")?.get("R") == "1" }

        await(live.exitRoom())
        teacher.leave()
    }
}
