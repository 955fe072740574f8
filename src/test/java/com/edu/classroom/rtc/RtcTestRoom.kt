/*
 * Builds a classroom room for RTC tests. One dispatcher that decodes "fsm" and "fsm_version"
 * messages feeds both a live message manager and an fsm field store. enter() gives these, the
 * caller's callbacks and a reporter that does nothing to RoomFactory, and waits until the room is
 * entered. StudentUsers lets a test push the student's microphone and camera state as LiveData for
 * whatever observes it. TeacherDevice runs its own RTC engine in the same RTC room and records in
 * shared sets and a volatile count which users it sees join, leave, capture or mute audio.
 */
package com.edu.classroom.rtc

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.ClassroomTestRoom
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
import com.edu.classroom.room.RoomSyncCallbacks
import com.edu.classroom.room.decoder.AuditInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.CloseInfoFsmFieldDecoder
import com.edu.classroom.room.decoder.RoomStatusFsmFieldDecoder
import com.edu.classroom.room.repo.RepoInjector
import com.edu.classroom.room.repo.RoomRepositoryImpl
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.api.UserStateStore
import com.edu.classroom.user.api.UserStateStore2
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.MuteState
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler
import edu.drariza.common.ClientType
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import edu.drariza.student.list.ExtraDataType
import edu.drariza.student.list.FilterRules
import edu.drariza.student.list.FilterRulesRelation
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.SortRules
import io.reactivex.Single
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Provider

/**
 * A live room entered as the classroom's component joins it, with the audio/video members given
 * (the RTC manager among the room's first listeners, the aperture's among the others); the
 * student's devices state as the user part hands it on; and the teacher's device in the room's
 * RTC room.
 */
class RtcTestRoom(val roomId: String, fieldDecoders: Map<String, FsmFieldDecoder<*, *>> = emptyMap()) {
    /**
     * The same dispatcher instance is passed to the message manager and to the fsm store below;
     * its decoder map is keyed by message type, here only "fsm" and "fsm_version".
     */
    val dispatcher = MessageDispatcher2(mapOf<String, MessageDecoder<*>>("fsm" to FsmDecoder(), "fsm_version" to FsmVersionDecoder()))
    val messages = LiveMessageManager(dispatcher)
    /**
     * The three room fields are always decoded. fieldDecoders is added with Map plus, where the
     * right side wins, so a caller's decoder under "room", "close_info" or "audit_info" replaces
     * the built-in one.
     */
    val fsm = FsmFieldStore(dispatcher, mapOf<String, FsmFieldDecoder<*, *>>(
        "room" to RoomStatusFsmFieldDecoder(),
        "close_info" to CloseInfoFsmFieldDecoder(),
        "audit_info" to AuditInfoFsmFieldDecoder()
    ) + fieldDecoders)
    /**
     * Built per room, so devices() stamps each state with this room's id; tests pass it as the
     * RoomUserController when they build an RTC manager.
     */
    val users = StudentUsers()
    /**
     * Every reporting call does nothing, so entering or running an RTC manager reports nothing;
     * the same object goes to enter() and to RtcManager.
     */
    val reporter = object : RoomDataReporter {
        override fun startReporting() {}
        override fun stopReporting() {}
        override fun reportEvent(type: RoomDataEventType) {}
        override fun reportUpload(type: RoomDataUploadType) {}
        override fun reportRole(type: RoomDataRoleType) {}
        override fun flush() {}
    }

    /**
     * Runs at construction, so the store has its repository and room name before enter() lists it
     * among the room's lifecycle callbacks.
     */
    init {
        FsmCoordinatorInjector.injectRepository(fsm, MessageRepository())
        FsmCoordinatorInjector.injectName(fsm, roomId)
    }

    /**
     * Lifecycle callbacks are ordered messages, fsm, then members, and sync callbacks are a new
     * RoomLifecycleImpl followed by first. linkedSetOf keeps that order and drops duplicates, and
     * each provider call builds a fresh set. For example, enter(listOf(rtc)) gives sync callbacks
     * [RoomLifecycleImpl, rtc] and lifecycle callbacks [messages, fsm].
     */
    fun enter(first: List<RoomSyncCallbacks>, members: List<RoomLifecycleCallbacks> = emptyList()): LiveRoomManager {
        val base = BaseComponent.baseComponent
        // The repository's network service, context and config all come from the global
        // BaseComponent; context and config are injected after construction.
        val repo = RoomRepositoryImpl(base.getNetworkService(), "test")
        RepoInjector.injectContext(repo, base.getContext())
        RepoInjector.injectConfig(repo, base.getConfigService())
        val room = RoomFactory.create(
            Provider { roomId }, Provider { ClientType.ClientTypeStudentNormal }, Provider { messages }, Provider { fsm },
            Provider { repo }, Provider { linkedSetOf<RoomLifecycleCallbacks>(messages, fsm, *members.toTypedArray()) },
            Provider { linkedSetOf<RoomSyncCallbacks>(RoomLifecycleImpl(), *first.toTypedArray()) }, Provider { reporter }
        ).provideRoom()
        // Blocks on the entering call, passed an empty string and false, so the returned room is
        // already entered.
        ClassroomTestRoom.await(room.enterRoom("", false))
        return room
    }

    /**
     * The student's devices state as the user part hands it to the classroom: microphone and
     * camera (open, pushed, allowed) in the room.
     */
    inner class StudentUsers : RoomUserController {
        /**
         * Holds the latest state from devices(); its value stays null until devices() is first
         * called.
         */
        private val state = MutableLiveData<UserStateStore>()

        /**
         * Each call publishes a whole new UserStateStore rather than editing the old one, so
         * observers see one change per call. Setting value must happen on the main thread, which
         * is the test thread under Robolectric. For example, devices(micOpen = true, cameraOpen =
         * false) publishes a microphone state starting with true and a camera state starting with
         * false; the other arguments are fixed.
         */
        fun devices(micOpen: Boolean, cameraOpen: Boolean) {
            state.value = UserStateStore().apply {
                roomId = this@RtcTestRoom.roomId
                microphoneState = UserMicrophoneState(micOpen, true, true, true, 1)
                cameraState = UserCameraState(cameraOpen, true, true, true, 1)
            }
        }

        override fun observeState(): LiveData<UserStateStore> = state
        /**
         * Returns a new UserStateStore2 for the given id on each call; nothing set through
         * devices() shows here.
         */
        override fun getUserState(userId: String) = UserStateStore2(userId)
        /**
         * The update, permission and mute calls are ignored and never invoke their callbacks, so
         * the state changes only through devices().
         */
        override fun updateUserState(microphoneState: UserMicrophoneState?, cameraState: UserCameraState?) {}
        override fun updateCameraPermission(auth: Boolean, callback: ((Boolean) -> Unit)?) {}
        override fun updateAudioPermission(auth: Boolean, callback: ((Boolean) -> Unit)?) {}
        override fun muteAudio(mute: Boolean, callback: ((Boolean) -> Unit)?) {}
        override fun muteVideo(mute: Boolean, callback: ((Boolean) -> Unit)?) {}
        /**
         * Single.never() neither emits nor fails, so anything waiting on this list keeps waiting.
         */
        override fun queryStudentListByRules(
            filterRules: List<FilterRules>, sortRules: List<SortRules>, limit: Int,
            relation: FilterRulesRelation, extraDataTypes: List<ExtraDataType>
        ): Single<GetStudentListByRulesResponse> = Single.never()
    }

    /**
     * The teacher's device: it joins the room's RTC room as a broadcaster and publishes its
     * camera and microphone, and notes what it sees of the others.
     */
    class TeacherDevice(roomId: String) {
        @Volatile
        var usersInRoom = 0
        /**
         * Copy-on-write sets of user ids let the handler add and remove ids while tests read them
         * without locking.
         */
        val capturingAudio = CopyOnWriteArraySet<String>()
        val mutedAudio = CopyOnWriteArraySet<String>()
        val joined = CopyOnWriteArraySet<String>()
        /**
         * Property initialisers run in order, so the engine and its handler exist before init
         * calls joinRoom.
         */
        private val engine = RTCEngine.createEngine(RuntimeEnvironment.getApplication() as Application, "classroom",
            object : IRTCEngineEventHandler() {
                override fun onRoomStats(stats: RTCRoomStats?) {
                    usersInRoom = stats?.users ?: 0
                }

                override fun onUserJoined(info: UserInfo?, elapsed: Int) {
                    // Null info or a null uid is skipped.
                    info?.uid?.let { joined.add(it) }
                }

                override fun onUserLeave(uid: String?, reason: Int) {
                    joined.remove(uid)
                }

                override fun onUserStartAudioCapture(uid: String?) {
                    uid?.let { capturingAudio.add(it) }
                }

                override fun onUserStopAudioCapture(uid: String?) {
                    capturingAudio.remove(uid)
                }

                override fun onUserMuteAudio(uid: String?, state: MuteState?) {
                    // Any state other than MUTE_STATE_ON, including null, removes the uid from the
                    // muted set.
                    if (state == MuteState.MUTE_STATE_ON) mutedAudio.add(uid) else mutedAudio.remove(uid)
                }
            }, null, null)

        init {
            // The first argument is roomId and TEACHER_ID joined by a colon, so room "r1" and
            // teacher "t" give "r1:t". The RTC room is the classroom's room id and the user is the
            // teacher, with the live-broadcasting profile.
            engine.joinRoom("$roomId:${ClassroomTestRoom.TEACHER_ID}", roomId, UserInfo(ClassroomTestRoom.TEACHER_ID, ""),
                RTCRoomConfig(RTCEngine.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING, true, true, true))
        }

        /**
         * Tests call this last to destroy the engine, which drops the teacher from the RTC room.
         */
        fun leave() = RTCEngine.destroyEngine(engine)
    }
}
