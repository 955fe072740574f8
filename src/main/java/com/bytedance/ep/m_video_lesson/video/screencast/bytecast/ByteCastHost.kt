package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.PlaybackTracker

/**
 * Contract between the cast feature and the screen that hosts the video.
 */
interface ByteCastHost {
    /**
     * resourceUrl and token default to null, so a host can pass only vid, lessonId and position.
     */
    data class Info(
        val vid: String,
        val lessonId: String,
        val position: Long,
        val resourceUrl: String? = null,
        val token: String? = null
    )

    fun finish()

    fun getActivity(): FragmentActivity

    /**
     * Callers must handle a null Info.
     */
    fun getPlayInfo(): Info?

    fun getTracker(): PlaybackTracker

    fun isFullScreen(): Boolean

    fun isPlaying(): Boolean

    fun updateProgress(isPlaying: Boolean, position: Long)
}
