/*
 * Holds one user's profile and classroom state, identified by userId, with MutableLiveData holders
 * that observers can watch. The nickname and avatar setters publish only when the value changes,
 * while updateStudentStatus publishes every call, even a null or repeated status. The nested
 * RotateApertureInfo carries raise-hand attributes plus microphone and camera states, and derives
 * from them whether audio or video may be pushed.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.MutableLiveData
import edu.drariza.student.list.StudentStatus
import edu.drariza.user.UserCameraState
import edu.drariza.user.UserHandUpAttr
import edu.drariza.user.UserMicrophoneState

class UserInfoEntity(val userId: String) {
    val nicknameLiveData by lazy { MutableLiveData<String>() }
    val smallBlackRoomLiveData by lazy { MutableLiveData<String>() }
    val avatarUrlLiveData by lazy { MutableLiveData<String>() }
    val studentStatusLiveData by lazy { MutableLiveData<StudentStatus>() }
    var rotateApertureInfo = RotateApertureInfo()
    val rotateInfoLiveData by lazy { MutableLiveData<RotateApertureInfo>() }

    fun updateStudentStatus(status: StudentStatus?) {
        studentStatusLiveData.value = status
    }

    /**
     * Starts empty, so assigning "" publishes nothing and observers get no nickname until a
     * different string is set.
     */
    var nickname: String = ""
        set(value) {
            if (field != value) {
                nicknameLiveData.value = value
            }
            field = value
        }

    var avatarUrl = ""
        set(value) {
            if (field != value) {
                avatarUrlLiveData.value = value
            }
            field = value
        }

    class RotateApertureInfo {
        val handUpStatusLiveData by lazy { MutableLiveData<UserHandUpAttr>() }
        var handUpAttr: UserHandUpAttr? = null
            set(value) {
                // Unlike the other setters here, this one publishes on every assignment, including
                // a repeated or null value.
                handUpStatusLiveData.value = value
                field = value
            }
        var microphoneState: UserMicrophoneState? = null
        var cameraState: UserCameraState? = null

        /**
         * True only when a state is present and all three flags are exactly true; a false or null
         * flag gives false. For example, microphone_open null yields false.
         */
        fun canPushAudio(): Boolean {
            val thisMicrophoneState = microphoneState ?: return false
            return thisMicrophoneState.enable_push_audio == true &&
                    thisMicrophoneState.microphone_open == true &&
                    thisMicrophoneState.has_auth == true
        }

        /**
         * Applies the same all-three-true rule to the camera state, and a missing camera state
         * yields false.
         */
        fun canPushVideo(): Boolean {
            val thisCameraState = cameraState ?: return false
            return thisCameraState.enable_push_video == true &&
                    thisCameraState.camera_open == true &&
                    thisCameraState.has_auth == true
        }
    }
}
