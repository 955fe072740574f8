/*
 * Shows a tip bubble above a video seek bar at the position of a mark or comment, and hides it
 * after three seconds. showCommentMark plays a Lottie animation at the comment's position and then
 * binds a comment bubble. showMarkTips fills the bubble from buildMarkContent. Both hide any
 * earlier bubble, place the new one with positionTips, store it in tipView, and post hideTask on
 * the WeakHandler. A click on the bubble sends a MarkTriggerEvent and a seek command to the layer,
 * cancels the pending hide and hides the bubble.
 */
package com.bytedance.ep.m_video_lesson.video.mark

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerScene
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolBarContract
import com.bytedance.ep.m_video_lesson.video.layer.widget.SSSeekBar
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.videomark.buildMarkContent
import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.bubbleview.BubbleStyle
import com.bytedance.ep.uikit.bubbleview.BubbleTextView
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.layer.VideoLayer

/**
 * The class implements WeakHandler.IHandler only so it can own a WeakHandler. Messages are
 * ignored, and the handler is used only to post and cancel Runnables.
 */
class VideoMarkTipsController(private val layer: VideoLayer): WeakHandler.IHandler {

    /**
     * Holds the bubble shown most recently, which is what hideTip and hideTask hide. It is never
     * set back to null, so a later hide still reaches the last bubble shown.
     */
    private var tipView: View? = null

    // Kept as one Runnable instance so that removeCallbacks can cancel the posted hide.
    private val hideTask = Runnable {
        tipView?.visibility = View.GONE
    }

    /**
     * WeakHandler holds this controller as its IHandler; the posted hideTask is what it actually
     * runs.
     */
    private val handler: WeakHandler = WeakHandler(this)

    override fun handleMsg(msg: Message?) {
        // no-op
    }

    fun showCommentMark(comment: Comment,
                        mark: Mark?,
                        operationEntranceView: LottieAnimationView,
                        seekBar: SSSeekBar,
                        toast: BubbleTextView,
                        duration: Int,
                        configExtraMap: HashMap<String, Any>?) {

        // Only comments with commentType 1 get the animation and bubble; any other type returns
        // before anything is shown or logged.
        if (comment.commentType != 1) {
            return
        }

        operationEntranceView.setAnimation("videomarkadd/anim.json")
        operationEntranceView.setImageAssetsFolder("videomarkadd/images/")
        operationEntranceView.visibility = View.VISIBLE

        // duration is divided by 1000 to match the unit of comment.offsetTime, which the click
        // handler multiplies by 1000 when seeking.
        val diff = seekBar.timeToPosition(comment.offsetTime.toInt(), duration / 1000)
        val location = IntArray(2)
        seekBar.getLocationInWindow(location)
        operationEntranceView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Centres the animation on the comment's point. For example, a seek bar at window x 40
            // with diff 200 and a view 60 wide gives 40 + (200 - 30) = 210.
            leftMargin = location.getOrElse(0) {0} + (diff - operationEntranceView.measuredWidth / 2).toInt()
        }
        // A new listener is added on every call and removes itself when the animation ends, so
        // listeners do not accumulate on a reused view. Each one only sets the view to GONE.
        operationEntranceView.addAnimatorListener(HideOnAnimationEndListener(operationEntranceView))
        operationEntranceView.playAnimation()
        // hideTip runs before the new bubble is bound, so an earlier pending hideTask cannot fire
        // early on a reused bubble view.
        hideTip()
        bindCommentTips(comment, mark, diff, seekBar, toast)
        VideoLogger.reportMarkPointBubbleShow(
            configExtraMap,
            1, false
        )
    }



    class HideOnAnimationEndListener(private val view: LottieAnimationView) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            view.removeAnimatorListener(this)
            view.visibility = View.GONE
        }
    }

    private fun hideTip() {
        // Passing null drops every posted callback and message, not only hideTask as cancelHide
        // does.
        handler.removeCallbacksAndMessages(null)
        tipView?.visibility = View.GONE
    }

    fun cancelHide() {
        // Only the pending hide is removed, so the current bubble stays visible until something
        // else hides it.
        handler.removeCallbacks(hideTask)
    }

    private fun positionTips(seekBar: SSSeekBar, tip: BubbleTextView, diff: Float) {
        val location = IntArray(2)
        seekBar.getLocationInWindow(location)
        // Measuring with UNSPECIFIED gives the bubble's natural width, which the right-half branch
        // needs before layout.
        tip.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        // On the left half, the arrow goes at the bubble's start, and the bubble starts 22dp
        // before the point. On the right half, the arrow goes at the end, and the bubble ends 22dp
        // past the point. For example, with a bar 600 wide and diff 200, the point is on the left
        // half.
        if (diff < seekBar.measuredWidth / 2f) {
            tip.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.SelfBegin)
            tip.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = (location.getOrElse(0) {0} + diff - ResourceUtils.dp2px(22)).toInt()
            }
        } else {
            tip.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.SelfEnd)
            tip.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = (location.getOrElse(0) {0} + diff - (tip.measuredWidth - ResourceUtils.dp2px(22))).toInt()
            }
        }
    }

    private fun bindCommentTips(comment: Comment, mark: Mark?, diff: Float, seekBar: SSSeekBar, toast: BubbleTextView) {
        toast.text = ResourceUtils.getString(VideoLessonResources.StringId.video_mark_comment_tips)
        toast.setCompoundDrawablesWithIntrinsicBounds(
            VideoLessonResources.DrawableRes.ic_video_mark_edit, 0, 0, 0
        )
        toast.visibility = View.VISIBLE
        tipView = toast
        positionTips(seekBar, toast, diff)
        // A click reports the comment as editable, seeks to offsetTime scaled by 1000 with command
        // 209, and hides the bubble at once.
        toast.setOnClickListener {
            layer.sendEvent(
                MarkTriggerEvent(
                    mark, VideoLessonMarkWrapper(comment), true, trigger = MarkTriggerScene.TIPS
                )
            )
            layer.sendVideoEvent(ContextCommand())
            layer.sendVideoEvent(VideoCommandEvent(209, comment.offsetTime * 1000L))
            handler.removeCallbacks(hideTask)
            toast.visibility = View.GONE
        }

        // The bubble hides itself after 3000 ms unless hideTip or cancelHide removes this task
        // first.
        handler.postDelayed(hideTask, 3000)

    }

    fun showMarkTips(markPoint: Mark, diff: Float, toast: BubbleTextView, seekBar: SSSeekBar, toolBarCallback: ToolBarContract.ToolBarCallback?) {
        hideTip()
        val prepaidContent = buildMarkContent(markPoint)
        toast.text = prepaidContent.content
        toast.visibility = View.VISIBLE
        tipView = toast
        // markType 2 shows an end-side icon and leaves maxEms unchanged. Other types show the edit
        // icon only when canEdit is true.
        if (markPoint.markType == 2) {
            toast.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, VideoLessonResources.DrawableRes.ic_video_mark_tips_end, 0
            )
        } else {
            toast.setCompoundDrawablesWithIntrinsicBounds(
                if (prepaidContent.canEdit) VideoLessonResources.DrawableRes.ic_video_mark_edit else 0, 0, 0, 0
            )
            // Text that is present but cannot be edited is limited to 10 ems. Every other case
            // allows 30 ems.
            if (prepaidContent.originMarkContent.isNotEmpty() && !prepaidContent.canEdit) {
                toast.maxEms = 10
            } else {
                toast.maxEms = 30
            }
        }

        positionTips(seekBar, toast, diff)
        toast.setOnClickListener {
            if (markPoint.markType == 2) {
                layer.sendEvent(
                    MarkTriggerEvent(
                        markPoint, trigger = "mark_point_bubble",
                    )
                )
            } else if (markPoint.markType == 1 && prepaidContent.markWrapper != null) {
                layer.sendEvent(
                    MarkTriggerEvent(
                        markPoint, prepaidContent.markWrapper, prepaidContent.canEdit, trigger = MarkTriggerScene.TIPS,
                    )
                )
            }
            layer.sendVideoEvent(ContextCommand())
            layer.sendVideoEvent(VideoCommandEvent(209, markPoint.markTime * 1000L))
            handler.removeCallbacks(hideTask)
            toast.visibility = View.GONE
            // The click state is true only for bubbles that cannot be edited and have non-empty
            // content. Null content counts as false.
            val clickState = if (prepaidContent.canEdit) {
                false
            } else {
                prepaidContent.content?.isNotEmpty() ?: false
            }

            VideoLogger.reportMarkPointBubbleClick(
                toolBarCallback?.getPlayerState()?.let { it.videoLoggerExtra }, markPoint.markType, clickState
            )
        }

        VideoLogger.reportMarkPointBubbleShow(
            toolBarCallback?.getPlayerState()?.let { it.videoLoggerExtra }, markPoint.markType, prepaidContent.originMarkContent.isNotEmpty()
        )
        // Each call to showMarkTips logs both a bubble show and a mark-point click, even though
        // the bubble has not been clicked yet.
        VideoLogger.reportMarkPointClick(toolBarCallback?.getPlayerState()?.let { it.videoLoggerExtra }, markPoint.markType)
        handler.postDelayed(hideTask, 3000)
    }
}
