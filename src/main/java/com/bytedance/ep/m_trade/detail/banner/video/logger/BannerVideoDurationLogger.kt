/*
 * Reports banner video play time. The speed-aware callback sends the duration, tagged with the
 * videoLoggerExtra of videoContext.q(), through ProductDetailPlayLogger.reportTryPlayDuration. The
 * plain uploadPlayDuration override is empty, so only the speed-aware path produces an event.
 */
package com.bytedance.ep.m_trade.detail.banner.video.logger

import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.logger.BaseVideoDurationLogger
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.context.VideoContext

class BannerVideoDurationLogger(videoContext: VideoContext) :
    BaseVideoDurationLogger(videoContext) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The player, pause, completion and speed arguments are ignored; only the duration is
     * reported.
     */
    override fun uploadPlayDurationWithSpeed(
        videoPlayer: o?,
        duration: Long,
        isPaused: Boolean,
        isCompleted: Boolean,
        speed: Float
    ) {
        ProductDetailPlayLogger.reportTryPlayDuration(
            videoContext.q().videoLoggerExtra, duration
        )
    }

    override fun uploadPlayDuration(
        videoPlayer: o?,
        duration: Long,
        isPaused: Boolean,
        isCompleted: Boolean
    ) {
        // empty
    }
}
