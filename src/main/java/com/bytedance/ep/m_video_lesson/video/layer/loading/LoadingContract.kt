/*
 * Declares the view side of the loading layer: hiding, speed text, and which loading block shows.
 */
package com.bytedance.ep.m_video_lesson.video.layer.loading

interface LoadingContract {
    interface LoadingView2 {
        fun hide()

        /**
         * 单位 B/S
         */
        fun updateSpeed(speed: Long)

        fun setLoadingVisible(visible: Boolean)
    }
}
