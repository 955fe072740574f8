/*
 * Checks permission grants through the application context, so each call reflects the grants at
 * that moment.
 */
package com.bytedance.ep.m_classroom.compete_mic.utils

import android.Manifest
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.PermissionChecker

/**
 * The permissions a mic apply needs: the microphone, and the camera for an audio-video link.
 */
object MicPermissionHelper {

    private fun granted(permission: String) =
        PermissionChecker.hasPermissions(AppHolder.applicationContext, permission)

    fun getPermissionState(): Boolean = granted(Manifest.permission.CAMERA)

    /**
     * Returns null instead of an empty array when nothing is missing. For example, with
     * applyCamera true and only the microphone granted, the result holds just CAMERA.
     */
    fun getMissingPermissions(applyCamera: Boolean): Array<String>? {
        val needed = if (applyCamera) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }
        return needed.filterNot { granted(it) }.takeIf { it.isNotEmpty() }?.toTypedArray()
    }
}
