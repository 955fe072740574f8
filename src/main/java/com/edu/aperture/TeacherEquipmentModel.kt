/*
 * Mirrors the teacher's equipment state from the room's "equipment" field into LiveData for the
 * UI. onRoomEntered registers the teacher's stream with the stream controller and posts the
 * teacher uid. refresh subscribes under the teacher tag. On each update it copies every sub-state
 * that differs from the current value, and it reports to EquipmentReporter when something counted
 * as changed. forceRefresh, which subclasses can set, makes the next update rewrite the fields
 * whatever their values, and is cleared afterwards.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.LocalMediaController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.user.api.EquipmentReporter
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.HighCameraState
import edu.drariza.common.LocalMediaState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserVideoMode
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomScope
open class TeacherEquipmentModel @Inject constructor(
        private val fsmManager: MultiFieldSubscriber,
        val validStreamManager: RtcStreamController,
        val apertureProvider: RtcStateProvider
) : LocalMediaController, CoroutineScope by MainScope() {

    private val teacherTag = "TeacherFsmManager"

    /**
     * Read and cleared only inside the refresh callback. Setting it makes one update skip the
     * equality guards on every field except localAudioEnabled.
     */
    protected var forceRefresh = false
    override val settingStatus = MutableLiveData<SettingStatus>()
    override val localAudioEnabled = MutableLiveData<Boolean>()
    open val highCameraState = MutableLiveData<HighCameraState>()
    override val screenShareState = MutableLiveData<ScreenShareState>()
    /**
     * These are exposed as read-only LiveData. refresh and onRoomEntered cast them back to
     * MutableLiveData to write them.
     */
    override val localMediaState: LiveData<LocalMediaState> = MutableLiveData<LocalMediaState>()
    override val teacherUid: LiveData<String> = MutableLiveData<String>()
    open val microphoneState = MutableLiveData<UserMicrophoneState>()
    open val cameraState = MutableLiveData<UserCameraState>()
    override val teacherState: LiveData<TeacherState> = MutableLiveData<TeacherState>()
    open val videoMode = MutableLiveData<UserVideoMode>()
    override val isTeacherOnline: LiveData<Boolean> = MutableLiveData<Boolean>()

    override fun onRoomExit(): Completable {
        return Completable.complete()
    }

    /**
     * Values are written with LiveData.setValue, which Android allows only on the main thread, so
     * updates are expected there.
     */
    override fun refresh() {
        fsmManager.subscribeSingle(teacherTag, "equipment") { equipmentFsmFieldCommonFieldData: CommonFieldData<EquipmentFsmField>? ->
            try {
                // A null delivery does nothing and leaves forceRefresh as it was.
                equipmentFsmFieldCommonFieldData?.let {
                    var changed = false
                    if (settingStatus.value != it.data.audio_status || forceRefresh) {
                        settingStatus.value = it.data.audio_status
                        changed = true
                    }
                    // localAudioEnabled is driven by the teacher camera. It is true only when
                    // camera_open, enable_push_video and has_auth are all true, and unlike the
                    // other fields it ignores forceRefresh.
                    val cameraOn = it.data.teacher_camera_state.run {
                        camera_open && enable_push_video && has_auth
                    }
                    if (localAudioEnabled.value != cameraOn) {
                        localAudioEnabled.value = cameraOn
                        // The monitor is told only when the derived flag actually flips.
                        SdkMonitor.setTeacherCameraOpen(cameraOn)
                        changed = true
                    }
                    if (microphoneState.value != it.data.teacher_microphone_state || forceRefresh) {
                        microphoneState.value = it.data.teacher_microphone_state
                        changed = true
                    }
                    if (cameraState.value != it.data.teacher_camera_state || forceRefresh) {
                        cameraState.value = it.data.teacher_camera_state
                        changed = true
                    }
                    if (teacherState.value != it.data.teacher_state || forceRefresh) {
                        (teacherState as MutableLiveData<TeacherState>).value = it.data.teacher_state
                        changed = true
                    }
                    if (videoMode.value != it.data.video_mode || forceRefresh) {
                        videoMode.value = it.data.video_mode
                        changed = true
                    }
                    // For the high camera and screen share, any difference rewrites the value, but
                    // only a flip of the open flag counts as a change. For example, if screen
                    // share stays open and another field differs, the value is updated but nothing
                    // is reported.
                    val highCameraSame = highCameraState.value == it.data.high_camera_state
                    if (!highCameraSame || forceRefresh) {
                        if (highCameraState.value?.high_camera_open != it.data.high_camera_state.high_camera_open) {
                            changed = true
                        }
                        highCameraState.value = it.data.high_camera_state
                    }
                    if (screenShareState.value != it.data.screen_share_state || forceRefresh) {
                        if (screenShareState.value?.screen_share_open != it.data.screen_share_state.screen_share_open) {
                            changed = true
                        }
                        screenShareState.value = it.data.screen_share_state
                    }
                    if (isTeacherOnline.value != it.data.teacher_push_dual || forceRefresh) {
                        (isTeacherOnline as MutableLiveData<Boolean>).value = it.data.teacher_push_dual
                        changed = true
                    }
                    if (localMediaState.value != it.data.local_media_state || forceRefresh) {
                        (localMediaState as MutableLiveData<LocalMediaState>).value = it.data.local_media_state
                        changed = true
                    }
                    // At most one report per update, covering the whole field, and only when
                    // something counted as changed.
                    if (changed) {
                        with(it.data) {
                            EquipmentReporter.reportTeacherStateChange(audio_status.value, video_status.value, stream_mode.value, teacher_state.value, high_camera_state.high_camera_open,
                                    screen_share_state.screen_share_open, global_enable_push_audio, teacher_camera_state, teacher_push_dual, local_media_state?.local_media_open)
                        }
                    }
                    // If an exception is thrown earlier, the later fields keep their old values
                    // and this line is skipped, so the flag stays set for the next update.
                    forceRefresh = false
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            // teacher_id may be null. In that case no stream is registered, but null is still
            // posted to teacherUid.
            val teacherId = result.roomInfo.teacher_id
            ApertureLogger.i("teacherID : $teacherId")
            teacherId?.let {
                val teacherStream = UserStream(it, true, true)
                validStreamManager.updateTeacherStream(teacherStream, result.roomInfo.room_id)
            }
            // postValue, unlike setValue, can be called from whatever thread runs this
            // Completable. The value reaches observers later on the main thread.
            teacherUid.also {
                (it as MutableLiveData<String?>).postValue(teacherId)
            }
        }
    }
}
