/*
 * Runs the user manager against the test server's room. usersRoom registers decoders for
 * user_state, user_state_version and student_list, and sets up a UserStateManager whose repository
 * and room id are assigned after construction. A UserInfoManager is then built over that manager,
 * and both are entered into the room. classmate writes a classroom_member row straight into the
 * server's store, so the student list has a second member. The first test covers the list and
 * turning the microphone on; the second covers a refused camera request.
 */
package com.edu.classroom.user

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.message.decoder.UserStateVersionDecoder
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.user.decoder.StudentListDecoder
import com.edu.classroom.user.repo.UserRepositoryImpl
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The room's users: the list the server keeps, and each user's devices as the user changes them,
 * reaching the user (its own state) and the room (the student list).
 */
@RunWith(RobolectricTestRunner::class)
class UserJobTest {
    private fun usersRoom(name: String): Pair<InteractTestRoom, UserInfoManager> {
        val room = InteractTestRoom(ClassroomTestRoom.start(name), mapOf(
            "user_state" to UserStateDecoder(), "user_state_version" to UserStateVersionDecoder(),
            "student_list" to StudentListDecoder()
        ))
        // messageRepo and roomId are properties set here, before room.enter hands the manager to
        // the room.
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        room.enter(userStates, users)
        return room to users
    }

    private fun classmate(roomId: String, userId: String) {
        val member = JsonObject()
        // room_id is stored as a number, so a room id that is not numeric makes toLong throw
        // NumberFormatException.
        member.addProperty("room_id", roomId.toLong())
        member.addProperty("user_id", userId)
        ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(member)
    }

    @Test
    fun theUserListAndADeviceTurnedOnReachTheUserAndTheRoom() {
        val (room, users) = usersRoom("Users 1")
        classmate(room.roomId, "student-2")
        // With the current user plus one inserted classmate, the call with 0 and 20 returns both
        // entries in that order, and has_more is false.
        val list = await(users.getStudentList(0, 20))
        assertEquals(listOf(ClassroomTestRoom.USER_ID, "student-2"), list.user_list.map { it.user_id })
        assertFalse(list.has_more)

        // The first microphone state arrives with the microphone closed.
        idleUntil { users.observeState().value?.microphoneState != null }
        assertEquals(false, users.observeState().value!!.microphoneState!!.microphone_open)

        val done = CopyOnWriteArrayList<Boolean>()
        // muteAudio(false) turns the microphone on, and the callback receives true once the
        // request succeeds.
        users.muteAudio(false) { done.add(it) }
        idleUntil { done.isNotEmpty() }
        assertEquals(listOf(true), done)

        // its own state (user_state) and the room's student list both carry the open microphone
        idleUntil { users.observeState().value!!.microphoneLiveData.value?.microphone_open == true }
        // getUserState gives the room-side view of one user, whose studentStatus is filled in
        // asynchronously, so it is polled.
        val me = users.getUserState(ClassroomTestRoom.USER_ID)
        idleUntil { me.studentStatus?.audio_status?.is_open == true }
        assertEquals(true, me.studentStatus!!.audio_status.enable_push)
    }

    @Test
    fun aStudentCannotTurnOnAClassmatesCamera() {
        val (room, users) = usersRoom("Users 2")
        classmate(room.roomId, "student-2")
        val done = CopyOnWriteArrayList<Boolean>()
        // updateCameraPermission(false) takes the camera right away, and the shown cameraState
        // then reports has_auth false.
        users.updateCameraPermission(false) { done.add(it) }
        idleUntil { done.isNotEmpty() }
        idleUntil { users.observeState().value?.cameraState?.has_auth == false }

        // Calls the open-camera API directly for the classmate and expects ApiServerException,
        // because a student may not open another user's camera.
        val observer = com.edu.classroom.user.api.IUserApi.createApi()
            .openVideo(edu.drariza.user.OpenOneCameraRequest(room.roomId, "student-2")).test()
        // Waits in 10 ms slices inside idleUntil so that the looper keeps turning between waits.
        idleUntil { observer.awaitTerminalEvent(10, java.util.concurrent.TimeUnit.MILLISECONDS) }
        observer.assertError { it is com.edu.classroom.base.network.ApiServerException }
    }
}
