/*
 * Reads whether the app currently holds camera or microphone permission and sends that state to
 * the server. The outcome is then reported through PermissionLogger. Each update method checks the
 * permission at call time, builds a request with the configured app id and subscribes to the
 * matching IPermissionApi call. Its success and error handlers first invoke the optional callback
 * and then log. updateAllAuth runs both updates with the context from ClassroomConfig2.
 */
package com.edu.classroom.base.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.api.IPermissionApi
import com.edu.classroom.base.rx.applySchedulers
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import kotlin.jvm.JvmStatic

object PermissionManager {
    /**
     * 主动上报权限
     */
    @JvmStatic
    fun updateAllAuth() {
        // When the configured context is null, neither update runs, no callback fires and nothing
        // is logged.
        ClassroomConfig2.instance.context?.apply {
            updateAudioAuth2(this)
            updateCameraAuth2(this)
        }
    }

    /**
     * 主动更新摄像头权限
     *
     */
    @JvmStatic
    fun updateCameraAuth2(
        context: Context,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The flag is read once, before the request, so a grant or revoke that happens after this
        // point is not reflected in this upload.
        val hasAuth =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        // Each read of IPermissionApi.api gets its service from networkService.create, and the
        // request carries the app id from ClassroomConfig2.
        IPermissionApi.api.updateCameraAuth(
                UpdateCameraAuthRequest(
                    ClassroomConfig2.instance.appId, hasAuth
                )
            ).applySchedulers().subscribe({
            onCameraAuthSuccess(callback, hasAuth, it)
        }, {
            onCameraAuthError(callback, hasAuth, it)
        })
    }

    private fun onCameraAuthError(callback: ((Boolean) -> Unit)?, hasAuth: Boolean, it: Throwable) {
        // The callback's Boolean tells whether the upload succeeded, not whether permission is
        // granted. For example, a granted camera whose request fails gives false here and logs
        // hasAuth true with success false.
        callback?.invoke(false)
        PermissionLogger.logCameraAuth(hasAuth, false)
    }

    private fun onCameraAuthSuccess(callback: ((Boolean) -> Unit)?, hasAuth: Boolean, it: UpdateCameraAuthResponse) {
        callback?.invoke(true)
        PermissionLogger.logCameraAuth(hasAuth, true)
    }

    /**
     * 主动更新麦克风权限
     *
     */
    @JvmStatic
    fun updateAudioAuth2(
        context: Context,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Mirrors the camera path, checking RECORD_AUDIO and calling the microphone endpoint.
        val hasAuth =
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        IPermissionApi.api.updateAudioAuth(
                UpdateMicrophoneAuthRequest(
                    ClassroomConfig2.instance.appId, hasAuth
                )
            ).applySchedulers().subscribe({
            onMicrophoneAuthSuccess(callback, hasAuth, it)
        }, {
            onMicrophoneAuthError(callback, hasAuth, it)
        })
    }

    private fun onMicrophoneAuthError(callback: ((Boolean) -> Unit)?, hasAuth: Boolean, it: Throwable) {
        callback?.invoke(false)
        PermissionLogger.logMicrophoneAuth(hasAuth, false)
    }

    private fun onMicrophoneAuthSuccess(callback: ((Boolean) -> Unit)?, hasAuth: Boolean, it: UpdateMicrophoneAuthResponse) {
        callback?.invoke(true)
        PermissionLogger.logMicrophoneAuth(hasAuth, true)
    }
}
