/*
 * Checks the teacher's permission manager as a member of the room. The first test wires user
 * states, user info and an RtcManager by hand over one InteractTestRoom, then turns the camera
 * permission off. It expects the callback to report success, and the user's state to come back
 * from the server with has_auth false. The second test joins an RTC room and expects the manager's
 * previewTexture to end up as the very object RtcManager exposes as its localView. Both tests wait
 * with idleUntil, which runs the main looper until their condition holds.
 */
package com.edu.aperture.teacher

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.message.decoder.UserStateVersionDecoder
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.manager.RtcManager
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.UserInfoManager
import com.edu.classroom.user.decoder.StudentListDecoder
import com.edu.classroom.user.repo.UserRepositoryImpl
import edu.drariza.common.ClientType
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The teacher's permission controller as a member of the room: a permission it turns off goes to
 * the server through the room's users and comes back in the user's state.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherLiveManagerJobTest {

    @Test
    fun aPermissionTurnedOffReachesTheServerAndTheUsersState() {
        // On top of the base fsm decoders, this adds decoders for the user_state,
        // user_state_version and student_list message types, so those messages reach the managers
        // decoded.
        val room = InteractTestRoom(ClassroomTestRoom.start("Teacher 1"), mapOf(
            "user_state" to UserStateDecoder(), "user_state_version" to UserStateVersionDecoder(),
            "student_list" to StudentListDecoder()
        ))
        // The repository and the room id are set before the room is entered, so they are in place
        // when the lifecycle reaches the manager.
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        // This reporter ignores every call, so RtcManager can be built without any reporting.
        val reporter = object : RoomDataReporter {
            override fun startReporting() {}
            override fun stopReporting() {}
            override fun reportEvent(type: RoomDataEventType) {}
            override fun reportUpload(type: RoomDataUploadType) {}
            override fun reportRole(type: RoomDataRoleType) {}
            override fun flush() {}
        }
        // It uses the same client type InteractTestRoom.enter passes to the room.
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, users, reporter)
        // built as the teacher's component builds it
        val manager = UserRtcFactory.create(Provider<RoomUserController> { users }, Provider<RtcApi> { rtc }).get()
        // The manager joins the lifecycle after userStates and users, in the order given.
        room.enter(userStates, users, manager)
        // A non-null microphoneState shows that the first user state has arrived, so the camera
        // change starts from a known state.
        idleUntil { users.observeState().value?.microphoneState != null }

        // A thread-safe list is used because the callback may run on a thread other than the
        // test's.
        val done = CopyOnWriteArrayList<Boolean>()
        manager.updateCameraPermission(false) { done.add(it) }

        idleUntil { done.isNotEmpty() }
        // Exactly one callback with true is expected, so a second or failed report would fail the
        // test.
        assertEquals(listOf(true), done)
        // The server echoes the change back; the test passes only once the state the users observe
        // shows the camera's has_auth as false.
        idleUntil { users.observeState().value?.cameraState?.has_auth == false }
    }

    @Test
    fun theTeachersOwnCameraIsPreviewed() {
        val roomId = ClassroomTestRoom.start("Teacher 2")
        // The configuration's appId is set to the room id before the RtcManager is built.
        ClassroomConfig2.instance.appId = roomId
        val room = RtcTestRoom(roomId)
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val manager = UserRtcFactory.create(Provider<RoomUserController> { room.users }, Provider<RtcApi> { rtc }).get()
        val live = room.enter(listOf(rtc))
        // The test waits until RtcManager reports that it has joined, before it looks at the
        // preview.
        idleUntil { rtc.isInRoom }

        // the camera's view made on the first local frame is the one the teacher's preview shows
        val camera = rtc.localView
        // === checks identity, so the preview must be the very view object RtcManager holds, not
        // an equal one.
        idleUntil { manager.previewTexture.value === camera }
        // The test exits the room so the RTC session ends before the next test starts.
        await(live.exitRoom())
    }
}
