package com.bytedance.ep.m_video_lesson.video.layer.util

import com.bytedance.bd.permission.wapper.f

/**
 * Only forwards the two results to the optional callbacks; a null callback is skipped.
 */
class PermissionResultCallback(private val granted: (() -> Unit)?, private val denied: (() -> Unit)?) : f {
    override fun a(vararg permissions: String?) {
        granted?.invoke()
    }

    override fun b(vararg permissions: String?) {
        denied?.invoke()
    }
}
