/*
 * Seven player states, from STATUS_IDLE through STATUS_EXIT, plus a mutable patch field on the
 * companion.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class ByteCastPlayerStatus {
    STATUS_IDLE,
    STATUS_LOADING,
    STATUS_START,
    STATUS_PAUSE,
    STATUS_COMPLETE,
    STATUS_ERROR,
    STATUS_EXIT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
