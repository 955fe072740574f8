/*
 * Tracks one classroom user's microphone, camera and RTC room state, and wraps the server calls
 * that change permissions or open and close devices. Pushed states pass through the apply methods.
 * Each accepts a state only when its version is newer than the last one accepted, stores it in the
 * shared userState and reports whether anything changed. updateUserState then posts that same
 * userState object to observers once. A keyed listener, registered at construction, forwards
 * user-list metadata under the same newer-version rule. Each request method builds a request from
 * roomId and subscribes once; every outcome invokes the optional callback and reports to
 * EquipmentReporter.
 */
package com.edu.classroom.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.user.api.EquipmentReporter
import com.edu.classroom.user.api.IUserApi
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.api.UserInfoLog
import com.edu.classroom.user.api.UserStateStore
import com.edu.classroom.user.repo.UserRepository
import edu.drariza.common.RtcRoomToPush
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.student.list.ExtraDataType
import edu.drariza.student.list.FilterRules
import edu.drariza.student.list.FilterRulesRelation
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.SortRules
import edu.drariza.student.list.UserListMetaChannelData
import edu.drariza.user.CloseOneCameraRequest
import edu.drariza.user.CloseOneCameraResponse
import edu.drariza.user.CloseOneMicrophoneRequest
import edu.drariza.user.CloseOneMicrophoneResponse
import edu.drariza.user.OpenOneCameraRequest
import edu.drariza.user.OpenOneCameraResponse
import edu.drariza.user.OpenOneMicrophoneRequest
import edu.drariza.user.OpenOneMicrophoneResponse
import io.reactivex.Single

abstract class AbstractUserManager constructor(
    val roomId: String,
    val messageDispatcher: MessageDispatcher,
    val userRepository: UserRepository
) : RoomUserController {
    /**
     * A single mutable instance: every accepted change is written into it in place, and this same
     * object is what gets posted, so observers holding the reference also see later changes.
     */
    protected val userState = UserStateStore()
    /**
     * Held lazily, so the LiveData is only created on first access through mutableUserState or
     * observeState.
     */
    private val mutableUserStateHolder = lazy { MutableLiveData<UserStateStore>() }
    protected val mutableUserState by mutableUserStateHolder

    // 上一次麦克风更新的version
    protected var microphoneVersion = -1

    // 上一次摄像头更新的version
    protected var cameraVersion = -1

    // 上一次rtcRoomType更新的version
    protected var rtcRoomVersion = -1

    // 设备rtcRoomType映射
    protected var rtcRoomTypeNames = HashMap<String, String>()

    /**
     * Public writable stream of user-list metadata; the private userListMeta below refers to the
     * very same object.
     */
    val userListMetaMutable = MutableLiveData<UserListMetaChannelData>()
    private val userListMeta: MutableLiveData<UserListMetaChannelData> = userListMetaMutable
    /**
     * Starts at 0 and only strictly greater versions are accepted, so a metadata message carrying
     * version 0 or lower is never forwarded.
     */
    var userListVersion = 0

    /**
     * Registered once at construction, so metadata is tracked for the whole lifetime of the
     * manager, for every subclass.
     */
    init {
        // 监听userListMeta
        messageDispatcher.addKeyedListener("user_list_meta", object : MessageObserver<UserListMetaChannelData> {
            override fun onMessage(data: UserListMetaChannelData?) {
                UserInfoLog.debug("user list meta data ${data}")
                data?.run {
                    // Null data is ignored and stale or repeated versions are dropped; for
                    // arrivals 3, 2, 5 only 3 and 5 are posted.
                    if (this.version > userListVersion) {
                        userListMetaMutable.postValue(this)
                        // The version is recorded immediately, while postValue delivers the value
                        // to observers later on the main thread.
                        userListVersion = this.version
                    }
                }
            }
        })
    }

    /**
     * Returns the same lazily created LiveData on each call; the first call is what creates it.
     */
    override fun observeState(): LiveData<UserStateStore> {
        return mutableUserState
    }

    /**
     * The enabled flag goes both into the request and into the report; the callback may be null
     * and receives true or false from the matching handler.
     */
    override fun updateCameraPermission(enabled: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        IUserApi.createApi()
                .updateCameraAuth(UpdateCameraAuthRequest(roomId, enabled)).applySchedulers()
            .subscribe({ success ->
                onUpdateCameraAuthSuccess(callback, enabled, success)
            }, { error ->
                onUpdateCameraAuthFailure(callback, enabled, error)
            })
    }

    /**
     * The mute parameter here carries the enabled value passed by updateCameraPermission; the
     * response body is not used.
     */
    private fun onUpdateCameraAuthSuccess(callback: ((isSuccess: Boolean) -> Unit)?, mute: Boolean, success: UpdateCameraAuthResponse) {
        callback?.invoke(true)
        EquipmentReporter.reportCameraAuth(mute, true)
    }

    private fun onUpdateCameraAuthFailure(callback: ((isSuccess: Boolean) -> Unit)?, mute: Boolean, error: Throwable) {
        callback?.invoke(false)
        EquipmentReporter.reportCameraAuth(mute, false)
    }

    /**
     * Same request, callback and report flow as updateCameraPermission, but for microphone
     * authorization.
     */
    override fun updateAudioPermission(enabled: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        IUserApi.createApi()
            .updateAudioAuth(UpdateMicrophoneAuthRequest(roomId, enabled)).applySchedulers()
            .subscribe({ success ->
                onUpdateMicrophoneAuthSuccess(callback, enabled, success)
            }, { error ->
                onUpdateMicrophoneAuthFailure(callback, enabled, error)
            })
    }

    private fun onUpdateMicrophoneAuthSuccess(callback: ((isSuccess: Boolean) -> Unit)?, enabled: Boolean, success: UpdateMicrophoneAuthResponse) {
        callback?.invoke(true)
        // 监控授权权限
        EquipmentReporter.reportMicAuth(enabled, true)
    }

    private fun onUpdateMicrophoneAuthFailure(callback: ((isSuccess: Boolean) -> Unit)?, enabled: Boolean, error: Throwable) {
        callback?.invoke(false)
        EquipmentReporter.reportMicAuth(enabled, false)
    }

    /**
     * Each non-null state is applied independently, and one accepted state is enough to post. With
     * microphoneVersion 3 and cameraVersion 2, incoming versions 4 and 2 store the microphone,
     * drop the camera and post once.
     */
    override fun updateUserState(microphoneState: UserMicrophoneState?, cameraState: UserCameraState?) {
        var needUpdate = false
        if (microphoneState != null) {
            needUpdate = needUpdate.or(applyMicrophoneState(microphoneState))
        }
        if (cameraState != null) {
            needUpdate = needUpdate.or(applyCameraState(cameraState))
        }
        if (needUpdate) {
            mutableUserState.postValue(userState)
        }
    }

    /**
     * Passes every argument unchanged to the repository and returns its Single without
     * subscribing.
     */
    override fun queryStudentListByRules(
        filterRules: List<FilterRules>,
        sortRules: List<SortRules>,
        page: Int,
        filterRulesRelation: FilterRulesRelation,
        extraDataList: List<ExtraDataType>
    ): Single<GetStudentListByRulesResponse> {
        return userRepository.getStudentListByRules(
            filterRules,
            sortRules,
            page,
            filterRulesRelation,
            extraDataList
        )
    }

    override fun muteAudio(mute: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        // The user id is read at call time, so the request always targets the account that is
        // current at that moment.
        val uid = ClassroomConfig2.instance.accountInfo.userId.invoke()
        // mute true sends a close request and false sends an open request; both paths report
        // through reportMuteAudio with the mute flag and the outcome.
        if (mute) {
            IUserApi.createApi().closeAudio(CloseOneMicrophoneRequest(roomId, uid)).applySchedulers()
                .subscribe({ success ->
                    onCloseMicrophoneSuccess(callback, mute, success)
                }, { error ->
                    onCloseMicrophoneFailure(callback, mute, error)
                })
        } else {
            IUserApi.createApi().openAudio(OpenOneMicrophoneRequest(roomId, uid)).applySchedulers()
                .subscribe({ success ->
                    onOpenMicrophoneSuccess(callback, mute, success)
                }, { error ->
                    onOpenMicrophoneFailure(callback, mute, error)
                })
        }
    }

    /**
     * Mirrors muteAudio for the camera, reporting through reportMuteVideo instead.
     */
    override fun muteVideo(mute: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        val uid = ClassroomConfig2.instance.accountInfo.userId.invoke()
        if (mute) {
            IUserApi.createApi().closeVideo(CloseOneCameraRequest(roomId, uid)).applySchedulers()
                .subscribe({ success ->
                    onCloseCameraSuccess(callback, mute, success)
                }, { error ->
                    onCloseCameraFailure(callback, mute, error)
                })
        } else {
            IUserApi.createApi().openVideo(OpenOneCameraRequest(roomId, uid)).applySchedulers()
                .subscribe({ success ->
                    onOpenCameraSuccess(callback, mute, success)
                }, { error ->
                    onOpenCameraFailure(callback, mute, error)
                })
        }
    }

    /**
     * The four microphone handlers differ only in response type; success passes true and failure
     * false to both the callback and the report.
     */
    private fun onCloseMicrophoneSuccess(callback: ((Boolean) -> Unit)?, mute: Boolean, success: CloseOneMicrophoneResponse) {
        callback?.invoke(true)
        EquipmentReporter.reportMuteAudio(mute, true)
    }

    private fun onCloseMicrophoneFailure(callback: ((Boolean) -> Unit)?, mute: Boolean, error: Throwable) {
        callback?.invoke(false)
        EquipmentReporter.reportMuteAudio(mute, false)
    }

    private fun onOpenMicrophoneSuccess(callback: ((Boolean) -> Unit)?, mute: Boolean, success: OpenOneMicrophoneResponse) {
        callback?.invoke(true)
        EquipmentReporter.reportMuteAudio(mute, true)
    }

    private fun onOpenMicrophoneFailure(callback: ((Boolean) -> Unit)?, mute: Boolean, error: Throwable) {
        callback?.invoke(false)
        EquipmentReporter.reportMuteAudio(mute, false)
    }

    /**
     * The camera handlers follow the same pattern as the microphone ones.
     */
    private fun onCloseCameraSuccess(callback: ((Boolean) -> Unit)?, mute: Boolean, success: CloseOneCameraResponse) {
        callback?.invoke(true)
        EquipmentReporter.reportMuteVideo(mute, true)
    }

    private fun onCloseCameraFailure(callback: ((Boolean) -> Unit)?, mute: Boolean, error: Throwable) {
        callback?.invoke(false)
        EquipmentReporter.reportMuteVideo(mute, false)
    }

    private fun onOpenCameraSuccess(callback: ((Boolean) -> Unit)?, mute: Boolean, success: OpenOneCameraResponse) {
        callback?.invoke(true)
        EquipmentReporter.reportMuteVideo(mute, true)
    }

    private fun onOpenCameraFailure(callback: ((Boolean) -> Unit)?, mute: Boolean, error: Throwable) {
        callback?.invoke(false)
        EquipmentReporter.reportMuteVideo(mute, false)
    }

    /**
     * Accepts only a strictly newer version. With microphoneVersion 5, version 5 returns false and
     * version 6 is stored and returns true. It does not post, so callers must post userState
     * themselves.
     */
    fun applyMicrophoneState(microphoneState: UserMicrophoneState?): Boolean {
        if (microphoneState == null) {
            return false
        }
        if (microphoneState.version <= microphoneVersion) {
            return false
        }
        microphoneVersion = microphoneState.version
        userState.microphoneState = microphoneState
        return true
    }

    /**
     * Same strictly-newer rule as applyMicrophoneState, applied to cameraVersion and the camera
     * state.
     */
    fun applyCameraState(cameraState: UserCameraState?): Boolean {
        if (cameraState == null) {
            return false
        }
        if (cameraState.version <= cameraVersion) {
            return false
        }
        cameraVersion = cameraState.version
        userState.cameraState = cameraState
        return true
    }

    /**
     * Maps the push's room type key through rtcRoomTypeNames. userState.roomId is overwritten with
     * the mapped name, or with an empty string when the key is unmapped.
     */
    fun applyRtcRoomPush(rtcRoomToPush: RtcRoomToPush?): Boolean {
        if (rtcRoomToPush == null) {
            return false
        }
        if (rtcRoomToPush.version <= rtcRoomVersion) {
            return false
        }
        var rtcRoomKey = rtcRoomTypeNames[rtcRoomToPush.rtc_room_type_key]
        userState.roomId = rtcRoomKey ?: ""
        // The version advances only when the lookup gave a non-empty name. Otherwise it returns
        // false, so a later push with the same version can still be applied.
        if (userState.roomId.isNotEmpty()) {
            rtcRoomVersion = rtcRoomToPush.version
            return true
        }
        return false
    }
}
