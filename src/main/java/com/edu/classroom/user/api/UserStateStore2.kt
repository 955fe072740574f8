package com.edu.classroom.user.api

import androidx.lifecycle.ab
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserMicrophoneState
import edu.drariza.student.list.StudentStatus

/**
 * Holds per-user display data and the matching observables for one userId.
 */
class UserStateStore2(val userId: String) {
    val displayNameLive by lazy { ab<String>() }
    var displayName: String = ""
        set(value) {
            if (field != value) {
                displayNameLive.a(value)
            }
            field = value
        }

    private var version = "1"

    private val roomNameLive by lazy { ab<String>() }


    val avatarUrlLive by lazy { ab<String>() }
    var avatarUrl: String = ""
        set(value) {
            if (field != value) {
                avatarUrlLive.a(value)
            }
            field = value
        }

    val studentStatusLive by lazy { ab<StudentStatus>() }
    var studentStatus: StudentStatus? = null
        set(value) {
            studentStatusLive.a(value)
            field = value
        }


    var mediaState = UserMediaState()
    val mediaStateLive by lazy { ab<UserMediaState>() }

    /**
     * A null microphone or camera state makes the matching ready check false.
     */
    class UserMediaState {
        val handUpAttrLive by lazy { ab<UserHandUpAttr>() }
        var handUpAttr: UserHandUpAttr? = null
            set(value) {
                handUpAttrLive.a(value)
                field = value
            }
        var pushFlag: Boolean? = null

        var microphoneState: UserMicrophoneState? = null
        var cameraState: UserCameraState? = null

        /**
         * Needs push enabled, the microphone open and has_auth all true. A null field fails the
         * check.
         */
        fun isMicrophoneReady(): Boolean {
            return microphoneState?.enable_push_audio == true && microphoneState?.microphone_open == true && microphoneState?.has_auth == true
        }

        fun isCameraReady(): Boolean {
            return cameraState?.enable_push_video == true && cameraState?.camera_open == true && cameraState?.has_auth == true
        }
    }

}
