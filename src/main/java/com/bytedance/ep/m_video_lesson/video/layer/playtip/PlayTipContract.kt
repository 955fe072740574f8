/*
 * Declares the callback a play-tip view implements so callers can set its margins and show, update
 * or toggle tip text.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

interface PlayTipContract {

    interface PlayTipCallback {
        fun setLeftMargin(margin: Int)
        fun setBottomMargin(margin: Int)
        fun updateTips(tips: CharSequence?): Boolean
        fun showTips(tips: CharSequence?, delayHide: Int)
        fun toggleTips(shown: Boolean, delayHide: Int)
    }
}
