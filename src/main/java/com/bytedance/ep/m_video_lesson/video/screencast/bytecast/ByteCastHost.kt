package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.DurationCounterHost

/**
 * Contract between the cast feature and the screen that hosts the video.
 */
interface ByteCastHost {
    /**
     * url and token default to null, so a host can pass only videoId, lessonId and position.
     */
    data class ScanInfo(
        val videoId: String,
        val lessonId: String,
        val position: Long,
        val url: String? = null,
        val token: String? = null
    )

    fun finish()

    val hostActivity: FragmentActivity

    /**
     * Callers must handle a null ScanInfo.
     */
    val scanInfo: ScanInfo?

    /** Null when the host counts no cast watch time. */
    val durationCounterHost: DurationCounterHost?

    fun isFullScreen(): Boolean

    fun isPlaying(): Boolean

    fun pause()

    fun needsForegroundService(): Boolean

    fun updateProgress(isPlaying: Boolean, position: Long)
}
