/*
 * Builds a student's live room by hand from the same decoders, fsm store, repository and reporter
 * the classroom wires together, and runs it against the server replacement. Room events and close
 * states are collected into thread-safe lists that the tests poll with idleUntil. Entering goes
 * through the repository to the server, and the fsm then delivers the room's status to the
 * listener. The teacher's calls to start or close the class reach the room only over the poll
 * channel, so each test waits until that channel exists on the server before making them.
 */
package com.edu.classroom.room

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.message.LiveMessageManager
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.decoder.FsmVersionDecoder
import com.edu.classroom.message.fsm.FsmCoordinatorInjector
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.FsmFieldStore
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.room.decoder.AuditInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.CloseInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.RoomStatusFsmFieldDecoder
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
import edu.drariza.room.StartRoomRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The room's jobs through the classroom's own wiring (its Dagger factories and injectors, as its
 * component joins them) against the server replacement: entering, the class's state arriving over
 * the channel into the fsm, and leaving.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomJobTest {
    /**
     * Written from reporter and listener callbacks while the test reads them, hence copy-on-write
     * lists.
     */
    private val events = CopyOnWriteArrayList<RoomDataEventType>()
    private val states = CopyOnWriteArrayList<RoomCloseState>()

    private fun newRoom(roomId: String): LiveRoomManager {
        val base = BaseComponent.baseComponent
        // Message decoders for the "fsm" and "fsm_version" channel messages.
        val decoders: Map<String, MessageDecoder<*>> = mapOf("fsm" to FsmDecoder(), "fsm_version" to FsmVersionDecoder())
        val dispatcher = MessageDispatcher2(decoders)
        val messages = LiveMessageManager(dispatcher)
        // Field decoders for the room status, close info and audit info fields; states like
        // Playing, Paused and Close come from these.
        val fieldDecoders: Map<String, FsmFieldDecoder<*, *>> = mapOf(
            "room" to RoomStatusFsmFieldDecoder(),
            "close_info" to CloseInfoFsmFieldDecoder(),
            "audit_info" to AuditInfoFsmFieldDecoder()
        )
        val fsm = FsmFieldStore(dispatcher, fieldDecoders)
        // The fsm gets its message repository and the room id as its name before the room is built
        // around it.
        FsmCoordinatorInjector.injectRepository(fsm, MessageRepository())
        FsmCoordinatorInjector.injectName(fsm, roomId)
        val repo = RoomRepositoryImpl(base.getNetworkService(), "test")
        RepoInjector.injectContext(repo, base.getContext())
        RepoInjector.injectConfig(repo, base.getConfigService())
        // Records only events; uploads and roles are ignored here.
        val reporter = object : RoomDataReporter {
            override fun startReporting() {}
            override fun stopReporting() {}
            override fun reportEvent(type: RoomDataEventType) {
                events.add(type)
            }
            override fun reportUpload(type: RoomDataUploadType) {}
            override fun reportRole(type: RoomDataRoleType) {}
            override fun flush() {}
        }
        // The same messages and fsm objects are handed both as the room's providers and inside the
        // set, so the room drives the instances the dispatcher already feeds.
        val room = RoomFactory.create(
            Provider { roomId }, Provider { ClientType.ClientTypeStudentNormal }, Provider { messages }, Provider { fsm },
            Provider { repo }, Provider { mutableSetOf(messages, fsm) }, Provider { mutableSetOf(RoomLifecycleImpl()) },
            Provider { reporter }
        ).provideRoom()
        // Each status change is appended in order, so states holds the room's whole history.
        room.addEnterRoomListener(object : RoomEventListener {
            override fun onEnterRoom(info: Any) {}
            override fun onExitRoom(info: Any) {}
            override fun onRoomStatusChanged(state: RoomCloseState) {
                states.add(state)
            }
        })
        return room
    }

    /**
     * Reads the server replacement's member table and returns the user ids listed for this room.
     */
    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString }

    @Test
    fun enteringARoomAsksTheServerAndHandsBackTheRoomAndTheUser() {
        val roomId = ClassroomTestRoom.start("Maths 7")
        val room = newRoom(roomId)

        val info = await(room.enterRoom("", false))

        assertEquals(roomId, info.roomInfo.room_id)
        assertEquals("Maths 7", info.roomInfo.room_name)
        assertEquals(ClassroomTestRoom.TEACHER_ID, info.roomInfo.teacher_id)
        assertEquals(ClassroomTestRoom.USER_ID, info.userInfo!!.user_id)
        assertEquals("Maths 7", room.roomInfoLiveData.value!!.room_name)
        // Entering adds exactly this student as the room's one member.
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))
        assertTrue(events.contains(RoomDataEventType.RoomDataEventTypeEnterRoom))
        // the room's state from entering (before teaching) went through the fsm
        idleUntil { states.contains(RoomCloseState.Playing) }
        await(room.exitRoom())
    }

    @Test
    fun aClassStartedByTheTeacherReachesTheRoomOverTheChannel() {
        val roomId = ClassroomTestRoom.start("Physics 8")
        val room = newRoom(roomId)
        await(room.enterRoom("", false))
        // Waits until the server's room record has polls, so the teacher's start goes out only
        // once the poll channel is listening.
        idleUntil { states.contains(RoomCloseState.Playing) && ClassroomTestRoom.room(roomId).has("polls") }

        ClassroomTestRoom.teacherCall("/classroom/room/v1/start_room/", StartRoomRequest(roomId).encode())

        // the fsm message (during teaching) came over the poll channel and moved the room on
        idleUntil { states.contains(RoomCloseState.Paused) }
        // distinct keeps first appearances in order: Init, then Playing from entering, then Paused
        // after the teacher's start.
        assertEquals(listOf(RoomCloseState.Init, RoomCloseState.Playing, RoomCloseState.Paused), states.distinct())
        await(room.exitRoom())
    }

    @Test
    fun aClosedClassExitsTheRoomAndLeavesTheServer() {
        val roomId = ClassroomTestRoom.start("Chemistry 9")
        val room = newRoom(roomId)
        await(room.enterRoom("", false))
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))
        idleUntil { ClassroomTestRoom.room(roomId).has("polls") }

        ClassroomTestRoom.teacherCall("/classroom/room/v1/finish_and_close_room/", FinishAndCloseRoomRequest(roomId, "over").encode())

        // A Close state alone is not enough; the test also waits until the room has left the
        // server and the member table for this room is empty.
        idleUntil { states.any { it is RoomCloseState.Close } && members(roomId).isEmpty() }
        // The Close state is the last one recorded, with its close type and tips.
        val close = states.last() as RoomCloseState.Close
        assertEquals(CloseType.Normal, close.closeType)
        assertEquals("the class is over", close.closeInfo!!.tips)
        idleUntil { events.contains(RoomDataEventType.RoomDataEventTypeLeaveRoom) }
    }
}
