/*
 * Shows a punch-card progress ball as a dismissable video panel and keeps it linked to
 * PunchCardManager. show() registers the view with the manager, turns the timer on and sets the
 * ring from PunchCardManager2's detail. dismiss() undoes those steps in reverse and tells the
 * panel listener. While the ball is registered, the manager pushes content, target, time and
 * progress through the PunchCardBall methods. Views are looked up only in onContentReady, so every
 * setter does nothing until the layout has been inflated.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_video_lesson.video.layer.base.PanelController
import com.bytedance.ep.m_video_lesson.video.layer.widget.DismissablePanelLayout
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.SaveProgressBar
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class PunchCardBallView(context: Context) : DismissablePanelLayout(context), PunchCardBall,
    PanelController.PanelView {
    /**
     * All view references stay null until onContentReady inflates the layout, which is why each
     * use goes through a safe call.
     */
    private var progressBar: SaveProgressBar? = null
    private var contentText: TextView? = null
    private var targetText: TextView? = null
    private var timeText: TextView? = null
    private var finishLottie: LottieAnimationView? = null
    /**
     * Set by the owning layer; dismiss() reports the close through it.
     */
    private var callback: PanelController.PanelListener? = null

    /**
     * Shows the ball again but leaves the timer off until the next show enables it.
     */
    fun onReset() {
        show()
        PunchCardManager.setTimerEnabled(false)
    }

    override fun shouldHideBall() {
        super<PunchCardBall>.shouldHideBall()
    }

    override fun shouldShowBall() {
        super<PunchCardBall>.shouldShowBall()
    }

    override fun showEverydayFinishLottie() {
        finishLottie?.let {
            // The listener hides the progress ring the moment the animation starts, so the finish
            // animation takes the ring's place.
            it.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                    progressBar?.visibility = GONE
                }
            })
            it.playAnimation()
        }

    }

    override fun show() {
        // Registering first lets the manager's timer updates reach this view as soon as the timer
        // is on.
        PunchCardManager.registerBall(this)
        PunchCardManager.setTimerEnabled(true)
        PunchCardManager.updateTimer()
        val detail = PunchCardManager2.getPunchCardDetail2()
        detail?.run {
            // progress as a percentage, capped at 100
            val realPercent =
                dateCardTime * 100 / if (singleCardTime != 0) singleCardTime else 1
            // Example: dateCardTime 45 with singleCardTime 30 gives 150, which is shown as 100; a
            // zero singleCardTime divides by 1 instead of failing.
            val percent = if (realPercent > 100) 100 else realPercent
            progressBar?.progress = percent.toFloat()
        }
        // The panel becomes visible only after registration and the starting progress are in
        // place.
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        // The listener is told before the timer stops, so the layer's close event fires even if
        // the later manager calls fail.
        callback?.onClosed()
        PunchCardManager.setTimerEnabled(false)
        PunchCardManager.stopTimer()
        // Unregistering last means no further manager updates reach a dismissed view.
        PunchCardManager.unregisterBall(this)
    }

    override fun setCallback(callback: PanelController.PanelListener?) {
        this.callback = callback
    }


    override fun changeBallProgress(progress: Float) {
        // A full ring tells the manager the ball no longer needs to be shown, but the value is
        // still applied so the ring draws as complete.
        if (progress >= 100.0f) {
            PunchCardManager.setBallShown(false)
        }
        progressBar?.progress = progress
    }

    override fun changeContent(content: String) {
        contentText?.text = content
    }

    override fun changeTarget(target: String) {
        targetText?.text = target
    }

    override fun changeTime(time: String) {
        timeText?.text = time
    }

    override fun onContentReady(contentView: ConstraintLayout) {
        inflate(context, VideoLessonResources.LayoutRes.punchCardBall, contentView)
        progressBar = findViewById(VideoLessonResources.IdRes.progressBar)
        // Starts the ring empty until show() or the manager supplies a real value.
        progressBar?.progress = 0f
        progressBar?.setStrokeWidth(ResourceUtils.dpToPx(6f))
        // The ring and track gradients both take their colours from PunchCardManager.
        progressBar?.setRoundProgressGradient(
            intArrayOf(
                PunchCardManager.getBallGlowColor(),
                PunchCardManager.getProgressColorEnd(),
                PunchCardManager.getProgressColorStart()
            )
        )
        progressBar?.setGradient(
            intArrayOf(
                PunchCardManager.getBallTrackColor(),
                PunchCardManager.getBallShadowColor()
            )
        )

        finishLottie = findViewById(VideoLessonResources.IdRes.finishLottie)
        contentText = findViewById(VideoLessonResources.IdRes.contentText)
        targetText = findViewById(VideoLessonResources.IdRes.targetText)
        timeText = findViewById(VideoLessonResources.IdRes.timeText)

        // The finish animation is loaded through TaskExecutor rather than inline, after
        // finishLottie has been found, so loadLottie gets the view.
        TaskExecutor.getInstance().execute { playFinishLottie() }
    }

    private fun playFinishLottie() {
        PunchCardManager.loadLottie(
            finishLottie,
            PunchCardManager.getBottomPath()
        )
    }
}
