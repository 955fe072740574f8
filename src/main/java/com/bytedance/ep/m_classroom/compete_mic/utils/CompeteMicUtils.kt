package com.bytedance.ep.m_classroom.compete_mic.utils

import android.Manifest
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.PermissionChecker

/**
 * The mic link's helpers: the permission check the preview makes before it opens the camera.
 */
object CompeteMicUtils {
    val permissionChecker = MicPermissionChecker()

    class MicPermissionChecker {
        fun checkCameraPermission(): Boolean =
            PermissionChecker.hasPermissions(AppHolder.applicationContext, Manifest.permission.CAMERA)
    }
}
