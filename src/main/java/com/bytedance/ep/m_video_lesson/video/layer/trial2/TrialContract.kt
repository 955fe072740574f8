/*
 * Declares the view contract the trial layer drives: a tip with buy text and discount, hiding it,
 * margins, and whether it is shown.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial2

interface TrialContract {

    interface TrialView {
        fun showPrompt(
            tip: CharSequence,
            buyTip: CharSequence,
            visible: Boolean,
            discountAmount: Long,
        )

        fun hide()

        fun setLeftMargin(margin: Int)

        fun setBottomMargin(marginBottom: Int)

        fun isPromptShown(): Boolean
    }

}
