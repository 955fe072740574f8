package com.bytedance.ep.m_classroom.student

import com.bytedance.ep.m_classroom.network.LoadStatus
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.user.UserInfoManager
import com.edu.classroom.user.repo.UserRepositoryImpl
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The student list screen's data: the room's students come from the server through the
 * classroom's user manager; students with a name become rows, and the footer follows once the
 * last page is in.
 */
@RunWith(RobolectricTestRunner::class)
class StudentListViewModelJobTest {

    @Test
    fun theRoomsStudentsAreListedWithTheFooterAfterTheLastPage() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Student list 1"), emptyMap())
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        room.enter(userStates, users)
        val member = JsonObject()
        member.addProperty("room_id", room.roomId.toLong())
        member.addProperty("user_id", "student-2")
        member.addProperty("nickname", "Mia")
        ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(member)

        val viewModel = StudentListViewModel(users)
        val shown = viewModel.items
        shown.observeForever { }
        viewModel.loadPage()
        idleUntil { viewModel.loadStatus.value == LoadStatus.SUCCESS }

        // both of the room's users are counted; a student without a nickname (the one who entered)
        // gets no row: the list holds Mia's row and the footer of the last page
        assertEquals(2, viewModel.responseData.value!!.total_user_cnt)
        assertEquals(listOf(StudentViewItem::class.java, StudentItemDelegate::class.java), shown.value!!.map { it.javaClass })
        assertEquals("Mia", (shown.value!![0] as StudentViewItem).name)
    }

    @Test
    fun theNextPageStartsAfterTheWholeServerPage() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Student list 2"), emptyMap())
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        room.enter(userStates, users)
        for ((id, name) in listOf("student-2" to "Mia", "student-3" to "Leo")) {
            val member = JsonObject()
            member.addProperty("room_id", room.roomId.toLong())
            member.addProperty("user_id", id)
            member.addProperty("nickname", name)
            ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(member)
        }

        val viewModel = StudentListViewModel(users)
        viewModel.items.observeForever { }
        viewModel.loadPage(2)
        idleUntil { viewModel.loadStatus.value == LoadStatus.SUCCESS }
        // the first page holds the entered user (no nickname, no row) and Mia
        assertEquals(listOf("Mia"), viewModel.items.value!!.filterIsInstance<StudentViewItem>().map { it.name })

        val first = viewModel.responseData.value
        viewModel.loadPage(2)
        idleUntil { viewModel.responseData.value !== first }
        // the second page starts after both users of the first, so Mia is not fetched again
        assertEquals(listOf("student-3"), viewModel.responseData.value!!.user_list.map { it.user_id })
    }
}
