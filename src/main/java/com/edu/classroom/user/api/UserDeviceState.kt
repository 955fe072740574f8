/*
 * Extension properties that decide whether a user's microphone or camera counts as active. A
 * device is active only when its push flag and open flag are both true and the app holds the
 * matching runtime permissions. Permissions are read again from the global classroom config
 * context on every access, so nothing is cached.
 */
package com.edu.classroom.user.api

import androidx.core.content.ContextCompat
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState

val hasCameraPermission: Boolean
    get() {
        // Only a result of 0 from checkSelfPermission counts as granted; any other result reads as no
        // permission.
        return ContextCompat.checkSelfPermission(ClassroomConfig2.instance.context, "android.permission.CAMERA") == 0
    }

/**
 * Audio counts as permitted only when both recording and audio-settings permissions are granted;
 * either one missing gives false.
 */
val hasAudioPermission: Boolean
    get() {
        val context = ClassroomConfig2.instance.context
        val recordFlag = ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0
        val audioFlag =
            ContextCompat.checkSelfPermission(context, "android.permission.MODIFY_AUDIO_SETTINGS") == 0
        return recordFlag && audioFlag
    }

/**
 * This checks only the push flag; it ignores whether the microphone is open or permitted.
 */
val UserMicrophoneState.isMicPushEnabled: Boolean
    get() {
        return this.enable_push_audio == true
    }

val UserMicrophoneState.isMicActive: Boolean
    get() {
        return this.enable_push_audio && this.microphone_open && hasAudioPermission
    }

val UserCameraState.isCameraActive: Boolean
    get() {
        return this.enable_push_video && this.camera_open && hasCameraPermission
    }
