/*
 * Splits the error overlay into a view side that ErrorLayer drives and a listener side that
 * RetryView calls on taps.
 */
package com.bytedance.ep.m_video_lesson.video.layer.error

interface ErrorLayerContract {

    interface ErrorActionListener {
        fun onRetry()
        fun onBack()
    }

    interface ErrorViewContract {
        fun setVisible(visible: Boolean?)
        fun hide()
        fun setCallback(callback: ErrorActionListener?)
    }
}
