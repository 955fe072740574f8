/*
 * Tracks the local user's equipment state and per-student status for one room. onRoomEntered fills
 * in the local user's name and avatar and records RTC room ids by type key. It then calls
 * registerListeners, which subscribes to student_list messages, to the camera, microphone, RTC
 * push and stream-mode fields, and to performance state. Field updates go through the apply
 * methods into userState, which is posted through mutableUserState. refreshStudentList fetches the
 * same equipment state over the network, and a flag stops two fetches from overlapping. Student
 * statuses are cached per uid in uidToUser and published as a list.
 */
package com.edu.classroom.user

import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.user.api.EquipmentLogger
import com.edu.classroom.user.api.EquipmentReporter
import com.edu.classroom.user.api.IUserApi
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.user.api.UserInfoLog
import com.edu.classroom.user.api.UserStateStore2
import com.edu.classroom.user.repo.UserRepository
import edu.drariza.common.RtcRoomToPush
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserPerformanceState
import edu.drariza.common.UserStreamMode
import edu.drariza.room.GetUserInfoRequest
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.student.list.GetUserListResponse
import edu.drariza.student.list.StudentListChannelData
import edu.drariza.student.list.StudentStatus
import edu.drariza.user.GetUserEquipmentRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
open class UserInfoManager @Inject constructor(
    @Named roomId: String,
    messageDispatcher: MessageDispatcher,
    private val userStateManager: FieldSubscriber,
    userRepository: UserRepository,
    private val fsmManager: MultiFieldSubscriber
) : StudentListController,
        RoomLifecycleCallbacks,
        AbstractUserManager(roomId, messageDispatcher, userRepository) {
    /**
     * Starts false, and the first "room" field update sets it to true and triggers one refresh.
     * Updates after that are ignored.
     */
    protected var isPaused: Boolean = false
    private val logTag = "UserInfoManager"
    /**
     * Stays false until a query succeeds. Until then, every equipment field update asks for
     * another refresh.
     */
    protected var isActive: Boolean = false
    /**
     * Set while a query is in flight so that calls made in the meantime return at once. It is
     * cleared on both success and error.
     */
    private var updatingEquipment = false

    /**
     * Entries are created on demand by getUserState. Nothing in this class removes them.
     */
    private val uidToUser = mutableMapOf<String, UserStateStore2>()

    /**
     * Holds the current account's user id. It is read lazily, on the first student_list message.
     * Statuses for this id are logged at info level and all others at verbose.
     */
    private val roomId2: String by lazy { ClassroomConfig2.instance.accountInfo.userId.invoke() }

    private val userListLiveData = MutableLiveData<List<UserStateStore2?>>()
    /**
     * The highest performance-state version accepted so far. Starting from 0, an incoming version
     * 3 is published and stored. A later version 2, or a repeated 3, is then dropped.
     */
    private var version = 0
    private var performanceStateLiveData = MutableLiveData<UserPerformanceState>()
    private var performanceStateSource = performanceStateLiveData


    /**
     * Completes at once without doing any work.
     */
    override fun onRoomExit(): Completable {
        return Completable.complete()
    }

    private fun listenRoomState() {
        fsmManager.subscribeSingle<RoomFieldData>(logTag, "room") {
            if (!isPaused) {
                isPaused = true
                refreshStudentList()
            }
        }
    }

    private fun registerListeners() {
        // A null message is ignored. Otherwise the cache is updated first, and then each student's
        // audio and video flags are logged.
        messageDispatcher.addKeyedListener<StudentListChannelData>("student_list",
                object : MessageObserver<StudentListChannelData> {
                    override fun onMessage(s: StudentListChannelData?) {
                        s ?: return
                        updateStudentList(s)
                        s.student_status_map.forEach { (user, status) ->
                            val audioState = status?.audio_status
                            val videoStatus = status?.video_status
                            if (roomId2 == user) {
                                UserInfoLog.i(
                                    "$user audio {push : ${audioState?.enable_push} open :${audioState?.is_open} auth:${audioState?.has_auth} } video {push : ${videoStatus?.enable_push} open :${videoStatus?.is_open} auth:${videoStatus?.has_auth} }"
                                )
                            } else {
                                UserInfoLog.v(
                                    "$user audio {push : ${audioState?.enable_push} open :${audioState?.is_open} auth:${audioState?.has_auth} } video {push : ${videoStatus?.enable_push} open :${videoStatus?.is_open} auth:${videoStatus?.has_auth} }"
                                )
                            }
                        }
                    }
                })
        userStateManager.subscribe4<UserCameraState, UserMicrophoneState, RtcRoomToPush, UserStreamMode>(logTag, "user_camera_state", "user_micro_state",
                "rtc_room_to_push", "user_stream_mode") { cameraState: UserCameraState?,
                                                          microphoneState: UserMicrophoneState?,
                                                          rtcRoomToPush: RtcRoomToPush?,
                                                          userStreamMode: UserStreamMode? ->
            var needupdate = false
            microphoneState?.let {
                // `or` does not short-circuit, so all three states are applied even after one of
                // them has reported a change.
                needupdate = needupdate or applyMicrophoneState(it)
            }
            cameraState?.let {
                needupdate = needupdate or applyCameraState(it)
            }
            rtcRoomToPush?.let {
                needupdate = needupdate or applyRtcRoomPush(it)
            }
            EquipmentLogger.i("needupdate : $needupdate")
            // The report is sent on every callback, even when nothing changed. If rtcRoomToPush is
            // null, the lookup key is null too.
            EquipmentReporter.reportStateChange(
                    microphoneState, cameraState, rtcRoomToPush, userStreamMode,
                    rtcRoomTypeNames[rtcRoomToPush?.rtc_room_type_key])
            // The stream mode is stored every time but only posted when one of the other three
            // states changed.
            userState.streamMode = userStreamMode
            if (needupdate) {
                mutableUserState.postValue(userState)
            }
            // While no query has succeeded, each field update retries. updatingEquipment collapses
            // retries that arrive during a fetch.
            if (!isActive) {
                refreshStudentList()
            }
        }
        // Queries once right after subscribing, and only then starts watching the room field.
        refreshStudentList()
        listenRoomState()
        userStateManager.subscribe3<UserPerformanceState>(logTag, "user_performance_state") { state: UserPerformanceState? ->
            val it = state ?: return@subscribe3
            if (it.version.toInt() > version) {
                // Per LiveData, setValue must be called on the main thread. The other updates in
                // this class use postValue instead.
                performanceStateLiveData.setValue(it)
                version = it.version.toInt()
            }
        }
    }

    override fun refreshStudentList() {
        if (updatingEquipment) {
            return
        }
        updatingEquipment = true
        // The request runs on the io scheduler and the result is handled on the main thread, so
        // the flag writes below happen on the main thread.
        IUserApi.createApi().queryEquipmentInfo(GetUserEquipmentRequest(roomId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Both flags are updated before the null check, so a null response still counts as a
            // successful query.
            updatingEquipment = false
            isActive = true
            it ?: return@subscribe
            userState.beautyMode = it.user_beauty_mode // 美颜配置
            // The changed/unchanged results are ignored here. The state is always posted
            // afterwards.
            applyMicrophoneState(it.user_microphone_state)
            applyCameraState(it.user_camera_state)
            applyRtcRoomPush(it.rtc_room_to_push)
            EquipmentReporter.reportStateIdl(
                    it.user_microphone_state, it.user_camera_state,
                    it.rtc_room_to_push, true, rtcRoomTypeNames[it.rtc_room_to_push.rtc_room_type_key]
            )
            mutableUserState.postValue(userState)
        }, {
            UserInfoLog.e("updateEquipmentInfo error", it)
            EquipmentReporter.reportStateIdl(null, null, null, true, null)
            updatingEquipment = false
        })
    }

    override fun getUserState(uid: String): UserStateStore2 {
        // Get-or-create. The first call for an unknown uid caches a new store, and later calls
        // return that same instance.
        return uidToUser[uid] ?: UserStateStore2(uid).apply { uidToUser[uid] = this }
    }

    override fun getStudentList(start: Int, limit: Int): Single<GetUserListResponse> {
        return userRepository.getUserList(start, limit)
    }

    override fun getUserInfoList2(uidList: List<String>): Single<GetUserInfoResponse> {
        return ClassroomConfig2.instance.networkService.create(IUserApi::class.java).getUserInfoList(GetUserInfoRequest(uidList)).applySchedulers()
    }

    override fun updateStudentList(message: StudentListChannelData) {
        // A null status map leaves the cache and the published list untouched.
        message.student_status_map?.let { updateUsers(it) }
    }

    private fun updateUsers(map: Map<String, StudentStatus?>) {
        map.forEach { (uid, status) ->
            val userState2 = getUserState(uid)
            userState2.studentStatus = status
        }
        // The list is built after the loop, in map iteration order, so each entry is a store that
        // the loop has just looked up or created.
        userListLiveData.postValue(map.map { uidToUser[it.key] }.toList())
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // The body runs when the Completable is subscribed, not when onRoomEntered is called.
        return Completable.fromAction {
            PermissionManager.updateAllAuth()
            result.userInfo?.let {
                getUserState(it.user_id).apply {
                    displayName = it.user_name
                    avatarUrl = it.avatar_url
                }
            }
            // Only LiveRoomInfo carries an RTC config. The main room is written first and then the
            // deputy rooms, so a deputy room with the same type key replaces the earlier id.
            if (result is LiveRoomInfo) {
                val rtcConfig = result.rtcConfig
                val news = result.deputyRooms
                rtcRoomTypeNames[rtcConfig.rtc_room_type_key] = rtcConfig.rtc_room_id
                news.forEach {
                    rtcRoomTypeNames[it.rtc_room_type_key] = it.rtc_room_id
                }
            }
            // This call comes after the map is filled, so the rtcRoomTypeNames lookups in the
            // equipment callbacks can find these ids.
            registerListeners()
        }
    }
}
