/*
 * Enters a test interactive room that decodes user state, user state version and the student list.
 * It adds a second member to the server's classroom_member table and checks the room name and
 * online count that LiveMaskViewModel reports. UserStateManager gets its message repository and
 * room id before UserInfoManager is built with it, and both are passed to enter.
 */
package com.bytedance.ep.m_classroom.mask.live

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.message.decoder.UserStateVersionDecoder
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.user.UserInfoManager
import com.edu.classroom.user.decoder.StudentListDecoder
import com.edu.classroom.user.repo.UserRepositoryImpl
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live screen's top bar: the room's name, and how many are in the room, as the server counts
 * them.
 */
@RunWith(RobolectricTestRunner::class)
class LiveMaskViewModelJobTest {
    @Test
    fun theBarShowsTheRoomNameAndTheOnlineCount() {
        val test = InteractTestRoom(ClassroomTestRoom.start("Mask 1"), mapOf(
            "user_state" to UserStateDecoder(), "user_state_version" to UserStateVersionDecoder(),
            "student_list" to StudentListDecoder()
        ))
        val userStates = UserStateManager(test.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = test.roomId
        val users = UserInfoManager(test.roomId, test.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, test.roomId), test.fsm)
        val room = test.enter(userStates, users)
        val classmate = JsonObject()
        classmate.addProperty("room_id", test.roomId.toLong())
        classmate.addProperty("user_id", "student-2")
        // With this classmate plus the signed-in student, the server counts two in the room.
        ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(classmate)

        val viewModel = LiveMaskViewModel(room, users)
        // roomName gets an empty observer so that it is active while the poll reads its value;
        // onlineUserCount is read without one.
        viewModel.roomName.observeForever { }
        viewModel.fetchUserList()

        // Both values arrive asynchronously, so the poll waits until both are set.
        idleUntil { viewModel.onlineUserCount.value != null && viewModel.roomName.value != null }
        assertEquals("Mask 1", viewModel.roomName.value)
        assertEquals(2, viewModel.onlineUserCount.value)
    }
}
