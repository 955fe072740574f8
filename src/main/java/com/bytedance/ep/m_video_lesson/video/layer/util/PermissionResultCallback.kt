/*
 * Adapts PermissionCallback to two optional lambdas and ignores the permission names; a null
 * lambda makes that outcome a no-op.
 */
package com.bytedance.ep.m_video_lesson.video.layer.util

import com.bytedance.bd.permission.wapper.PermissionCallback

class PermissionResultCallback(private val granted: (() -> Unit)?, private val denied: (() -> Unit)?) : PermissionCallback {
    override fun onGranted(vararg permissions: String) {
        granted?.invoke()
    }

    override fun onDenied(vararg permissions: String) {
        denied?.invoke()
    }
}
