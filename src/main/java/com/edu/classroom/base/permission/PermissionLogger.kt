/*
 * Reports the outcome of camera and microphone permission uploads through the logger tagged
 * "permission". Each call packs whether access was held and whether the upload succeeded into a
 * Bundle under its own event name.
 */
package com.edu.classroom.base.permission

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object PermissionLogger :
    EduLogger("permission") {
    fun logMicrophoneAuth(hasAuth: Boolean, success: Boolean) {
        val args = Bundle().apply {
            putBoolean("hasMicrophoneAuth", hasAuth)
            putBoolean("success", success)
        }
        this.info(msg = "equipment_mic_auth_report", extra = args)
    }


    fun logCameraAuth(hasAuth: Boolean, success: Boolean) {
        val args = Bundle().apply {
            putBoolean("hasCameraAuth", hasAuth)
            putBoolean("success", success)
        }
        this.info(msg = "equipment_camera_auth_report", extra = args)
    }
}
