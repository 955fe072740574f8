/*
 * Defines the contract between the trial-end panel and its listener: show/hide and a callback,
 * plus replay and purchase clicks.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial

interface TrialContract {
    interface TrialView {

        fun show(isPurchase: Boolean, imageUrl: String?)

        fun hide()

        fun setCallback(listener: TrialListener?)
    }

    interface TrialListener {
        fun onReplayClick()

        fun onPurchaseClick()
    }
}
