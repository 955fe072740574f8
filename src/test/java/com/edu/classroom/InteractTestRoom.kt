/*
 * Joins a live room the way the classroom component joins it. The message dispatcher gets the fsm
 * decoders, and the fsm field store gets the room, close and audit field decoders, with any
 * decoders a feature adds. enter builds the room through RoomFactory with the message manager, the
 * fsm store and the given members as lifecycle callbacks. It then waits until the room is entered
 * and the server has seen a poll. teacherSetsField and teacherSends post protobuf bodies to the
 * teacher's endpoints on the server, with a token naming the teacher and this room.
 */
package com.edu.classroom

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
import com.edu.classroom.room.LiveRoomManager
import com.edu.classroom.room.RoomFactory
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomLifecycleImpl
import com.edu.classroom.room.decoder.AuditInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.CloseInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.RoomStatusFsmFieldDecoder
import com.edu.classroom.room.repo.RepoInjector
import com.edu.classroom.room.repo.RoomRepositoryImpl
import com.edu.classroom.room.statistics.RoomDataReporter
import edu.drariza.common.ClientType
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import javax.inject.Provider

/**
 * A live room joined as the classroom's component joins it (its dispatcher with the message
 * decoders, the fsm store with the field decoders, the room's lifecycle members), with a
 * feature's decoders and managers added; and the teacher's console on the server.
 */
class InteractTestRoom(
    val roomId: String,
    messageDecoders: Map<String, MessageDecoder<*>> = emptyMap(),
    fieldDecoders: Map<String, FsmFieldDecoder<*, *>> = emptyMap()
) {
    /**
     * The fsm and fsm_version decoders are always present. Because + lets the right-hand map win,
     * a feature decoder under the same key replaces the base one.
     */
    val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "fsm_version" to FsmVersionDecoder()) + messageDecoders)
    val messages = LiveMessageManager(dispatcher)
    /**
     * Field decoders are merged the same way: the room, close_info and audit_info decoders,
     * overridden by any feature decoder with the same key.
     */
    val fsm = FsmFieldStore(dispatcher, mapOf(
        "room" to RoomStatusFsmFieldDecoder(),
        "close_info" to CloseInfoFsmFieldDecoder(),
        "audit_info" to AuditInfoFsmFieldDecoder()
    ) + fieldDecoders)

    /**
     * The repository and the room id are injected into the store at construction, before any enter
     * call hands the store to a room.
     */
    init {
        FsmCoordinatorInjector.injectRepository(fsm, MessageRepository())
        FsmCoordinatorInjector.injectName(fsm, roomId)
    }

    /** Enters the room with the feature's managers as members of its lifecycle. */
    fun enter(vararg members: RoomLifecycleCallbacks): LiveRoomManager {
        // This reads the base component the app's start set up, for its network, context and
        // config services.
        val base = BaseComponent.baseComponent
        val repo = RoomRepositoryImpl(base.getNetworkService(), "test")
        RepoInjector.injectContext(repo, base.getContext())
        RepoInjector.injectConfig(repo, base.getConfigService())
        // linkedSetOf keeps the order messages, fsm, then the members as given, and drops
        // duplicates. Each Provider is a lambda that returns the prepared object.
        val room = RoomFactory.create(
            Provider { roomId }, Provider { ClientType.ClientTypeStudentNormal }, Provider { messages }, Provider { fsm },
            Provider { repo }, Provider { linkedSetOf<RoomLifecycleCallbacks>(messages, fsm, *members) },
            Provider { mutableSetOf(RoomLifecycleImpl()) }, Provider { NoReports }
        ).provideRoom()
        // await runs the main looper until the Single ends, and fails the test if it emits an
        // error.
        ClassroomTestRoom.await(room.enterRoom("", false))
        // This blocks until the server's stored record for the room has a polls property, so the
        // client has polled at least once.
        ClassroomTestRoom.idleUntil { ClassroomTestRoom.room(roomId).has("polls") }
        return room
    }

    /** The teacher sets a field of the room's fsm (its data message and status). */
    fun teacherSetsField(field: String, status: Int, data: ByteArray) =
        teacher("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=$field&status=$status", data)

    /** The teacher's console puts a message of the type on the room's channel. */
    fun teacherSends(type: String, payload: ByteArray) =
        teacher("/classroom/room/v1/teacher/send_message/?room_id=$roomId&type=$type", payload)

    /**
     * The token names TEACHER_ID and this room, with an empty token value.
     */
    private fun teacher(path: String, body: ByteArray) {
        val request = Request.Builder().url(ClassroomTestRoom.server.url() + path)
            .header("Classroom-Token", "user_id=${ClassroomTestRoom.TEACHER_ID};room_id=$roomId;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"), body)).build()
        // Any status other than 200 fails check with the code in its message. use closes the
        // response either way.
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) { "HTTP ${it.code()}" } }
    }

    /**
     * Ignores every reporting call, so the room can be built without sending any reports.
     */
    private object NoReports : RoomDataReporter {
        override fun startReporting() {}
        override fun stopReporting() {}
        override fun reportEvent(type: RoomDataEventType) {}
        override fun reportUpload(type: RoomDataUploadType) {}
        override fun reportRole(type: RoomDataRoleType) {}
        override fun flush() {}
    }
}
