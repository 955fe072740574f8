/*
 * Pairs a Controller that reports position and shows or hides controls with a Listener that gets
 * taps and visibility changes.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screencast

interface ScreencastContract {

    interface Controller {
        val position: Long
        fun updateProgress(position: Long, duration: Long)
        fun hideControls()
        fun showControls()
    }

    interface Listener {
        fun onTap()
        fun onVisibilityChanged(visible: Boolean)
    }
}
