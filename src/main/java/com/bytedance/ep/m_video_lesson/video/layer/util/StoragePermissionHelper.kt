/*
 * Checks storage permissions and requests them only when they are missing, reporting the result
 * through optional granted and denied lambdas.
 */
package com.bytedance.ep.m_video_lesson.video.layer.util

import android.app.Activity
import android.content.Context
import com.bytedance.bd.permission.wapper.PermissionManager
import com.ss.android.socialbase.permission.PermissionUtils

object StoragePermissionHelper {

    private val storagePermissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    fun getStoragePermissions(): Array<String> {
        return storagePermissions
    }

    fun requestPermissions(context: Context, permissions: Array<String>, granted: (() -> Unit)?, denied: (() -> Unit)?) {
        // When the permissions are already granted, granted runs at once and no prompt appears.
        // Otherwise context must be an Activity, since the cast throws ClassCastException for any
        // other Context, and the answer arrives later through PermissionResultCallback.
        if (PermissionUtils.isGranted(context, *permissions)) {
            granted?.invoke()
        } else {
            PermissionManager
                    .create(context as Activity)
                    .requestPermissions(PermissionResultCallback(granted, denied), *permissions)
        }
    }

}
