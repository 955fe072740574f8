/*
 * Attaches to BaseVideoDurationLogger for a VideoContext and overrides its two upload hooks.
 * uploadPlayDuration has an empty body. uploadPlayDurationWithSpeed forwards the duration,
 * together with the current play entity's videoLoggerExtra map, to
 * CreativeLogger.logVideoPlayDuration.
 */
package com.bytedance.ep.m_detail.video.logger

import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.logger.BaseVideoDurationLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.context.VideoContext

class DetailVideoDurationLogger(videoContext: VideoContext) : BaseVideoDurationLogger(videoContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun uploadPlayDuration(videoPlayer: o?, duration: Long, isFinish: Boolean, isBackground: Boolean) {
    }

    override fun uploadPlayDurationWithSpeed(videoPlayer: o?, duration: Long, isFinish: Boolean, isBackground: Boolean, playSpeed: Float) {
        // The booleans are handed to PatchProxy as 0 or 1 bytes. isFinish, isBackground and
        // playSpeed do not change what gets logged.
        if (PatchProxy.proxy(arrayOf<Any?>(videoPlayer, duration, (if (isFinish) 1 else 0).toByte(), (if (isBackground) 1 else 0).toByte(), playSpeed), this, changeQuickRedirect, false, 11023).isSupported) {
            return
        }
        // The play entity is read at upload time, so the extras belong to whatever entity the
        // context holds when the duration is reported.
        CreativeLogger.logVideoPlayDuration(videoContext.playEntity.videoLoggerExtra, duration)
    }
}
