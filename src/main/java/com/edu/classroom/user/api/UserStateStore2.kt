/*
 * Holds one user's display name, avatar, student status and media state, mirroring changes into
 * LiveData that observers watch. Setters use postValue, so they can be called from any thread.
 * Observers get the update later on the main thread, and only the last of several quick posts is
 * delivered. Name and avatar post only when the value differs, while status and hand-up post on
 * every assignment, including null.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.MutableLiveData
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserMicrophoneState
import edu.drariza.student.list.StudentStatus

class UserStateStore2(val userId: String) {
    val displayNameLive by lazy { MutableLiveData<String>() }
    var displayName: String = ""
        set(value) {
            if (field != value) {
                displayNameLive.postValue(value)
            }
            field = value
        }

    private var version = "1"

    private val roomNameLive by lazy { MutableLiveData<String>() }


    val avatarUrlLive by lazy { MutableLiveData<String>() }
    var avatarUrl: String = ""
        set(value) {
            if (field != value) {
                avatarUrlLive.postValue(value)
            }
            field = value
        }

    val studentStatusLive by lazy { MutableLiveData<StudentStatus>() }
    var studentStatus: StudentStatus? = null
        set(value) {
            studentStatusLive.postValue(value)
            field = value
        }


    /**
     * Assigning a new mediaState does not post to mediaStateLive; that LiveData has to be updated
     * separately.
     */
    var mediaState = UserMediaState()
    val mediaStateLive by lazy { MutableLiveData<UserMediaState>() }

    class UserMediaState {
        val handUpAttrLive by lazy { MutableLiveData<UserHandUpAttr>() }
        var handUpAttr: UserHandUpAttr? = null
            set(value) {
                handUpAttrLive.postValue(value)
                field = value
            }
        var pushFlag: Boolean? = null

        var microphoneState: UserMicrophoneState? = null
        var cameraState: UserCameraState? = null

        /**
         * Ready needs push enabled, the device open and has_auth true; a null state or any null
         * flag gives false, unlike the permission-based checks in UserDeviceState.
         */
        fun isMicrophoneReady(): Boolean {
            return microphoneState?.enable_push_audio == true && microphoneState?.microphone_open == true && microphoneState?.has_auth == true
        }

        fun isCameraReady(): Boolean {
            return cameraState?.enable_push_video == true && cameraState?.camera_open == true && cameraState?.has_auth == true
        }
    }

}
