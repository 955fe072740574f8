/*
 * Builds a real room from the test server's pieces, wraps it in a ClassroomLiveViewModel kept in a
 * ViewModelStore, and follows the room through the server's member table and the view model's live
 * data. Entering shows in roomResult and in a single member row. A close by the teacher shows as
 * RoomCloseState.Close. Clearing the store must remove the member row, and each test clears its
 * store before it ends.
 */
package com.bytedance.ep.m_classroom.scene.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.room.RoomFactory
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomLifecycleImpl
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import com.edu.classroom.room.repo.RepoInjector
import com.edu.classroom.room.repo.RoomRepositoryImpl
import com.edu.classroom.room.statistics.RoomDataReporter
import edu.drariza.common.ClientType
import edu.drariza.room.FinishAndCloseRoomRequest
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The live classroom screen's room: its view model enters the room as soon as it is made, hands on
 * the room's state (the class closed by the teacher), and leaves the room when it is cleared.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomLiveViewModelJobTest {
    /**
     * A reporter whose every call does nothing, so the room runs without sending room data.
     */
    private object NoReports : RoomDataReporter {
        override fun startReporting() {}
        override fun stopReporting() {}
        override fun reportEvent(type: RoomDataEventType) {}
        override fun reportUpload(type: RoomDataUploadType) {}
        override fun reportRole(type: RoomDataRoleType) {}
        override fun flush() {}
    }

    /**
     * Lists the user ids with a member row in the room: one id means the student has entered, and
     * none means the student has left.
     */
    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString }

    /** The screen of a room made on the server, its view model kept in the store as a fragment keeps it. */
    private fun liveScreen(name: String, store: ViewModelStore): Pair<String, ClassroomLiveViewModel> {
        val test = InteractTestRoom(ClassroomTestRoom.start(name))
        val base = BaseComponent.baseComponent
        // The repository gets the base component's network service, context and config before the
        // factory receives it.
        val repo = RoomRepositoryImpl(base.getNetworkService(), "test")
        RepoInjector.injectContext(repo, base.getContext())
        RepoInjector.injectConfig(repo, base.getConfigService())
        // linkedSetOf keeps the callbacks in insertion order, the messages before the state
        // machine.
        val room = RoomFactory.create(
            Provider { test.roomId }, Provider { ClientType.ClientTypeStudentNormal }, Provider { test.messages },
            Provider { test.fsm }, Provider { repo }, Provider { linkedSetOf<RoomLifecycleCallbacks>(test.messages, test.fsm) },
            Provider { mutableSetOf(RoomLifecycleImpl()) }, Provider { NoReports }
        ).provideRoom()
        // The factory runs only when the store has no ClassroomLiveViewModel yet, so the store
        // owns the model and clears it with itself.
        val viewModel = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ClassroomLiveViewModel(room) as T
        }).get(ClassroomLiveViewModel::class.java)
        return test.roomId to viewModel
    }

    @Test
    fun theScreenEntersTheRoomAndFollowsTheClassClosing() {
        val store = ViewModelStore()
        val (roomId, viewModel) = liveScreen("Live screen 1", store)

        idleUntil { viewModel.roomResult.value != null }
        // roomResult holds a Kotlin Result, and on success it carries the room info whose
        // room_name was set when the room was made.
        assertTrue(viewModel.roomResult.value!!.isSuccess)
        assertEquals("Live screen 1", viewModel.roomResult.value!!.getOrNull()!!.room_name)
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))

        // The teacher closes the class, with reason over, only once the server room has gained a
        // polls entry.
        idleUntil { ClassroomTestRoom.room(roomId).has("polls") }
        ClassroomTestRoom.teacherCall("/classroom/room/v1/finish_and_close_room/", FinishAndCloseRoomRequest(roomId, "over").encode())
        idleUntil { viewModel.roomStatus.value is RoomCloseState.Close }
        // A close by the teacher's finish call is expected as CloseType.Normal.
        assertEquals(CloseType.Normal, (viewModel.roomStatus.value as RoomCloseState.Close).closeType)
        // Clearing here leaves the room, so the next test starts with no one inside it.
        store.clear()
    }

    @Test
    fun clearingTheScreenLeavesTheRoom() {
        val store = ViewModelStore()
        val (roomId, viewModel) = liveScreen("Live screen 2", store)
        idleUntil { viewModel.roomResult.value != null }
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))

        // Clearing the store clears the view model, which leaves the room; the member row then
        // goes.
        store.clear()
        idleUntil { members(roomId).isEmpty() }
    }
}
