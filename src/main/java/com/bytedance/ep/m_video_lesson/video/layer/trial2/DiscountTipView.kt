/*
 * Shows a two-part trial prompt with an optional discount-amount badge, then collapses the left
 * text by itself after a delay. showPrompt makes the view visible, fills both texts and posts
 * message 1 to a WeakHandler that calls back into this view, so handleMsg runs animateDismiss
 * three seconds later. The margin setters move the whole view, and the bottom margin is animated
 * only while the view is visible.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial2

import android.content.Context
import android.os.Message
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.rpc_idl.assist.format.NumberFormatter

class DiscountTipView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), WeakHandler.IHandler, TrialContract.TrialView {

    /**
     * Uses this view as its IHandler callback. Only message 1 is acted on; showPrompt schedules it
     * and cancels any pending copy first.
     */
    private val handler = WeakHandler(this)

    private var savedWidth: Int = 0

    init {
        // Inflates with attachToRoot true, so tvLeftTip, tvRightTip and flDiscountAmount become
        // children of this FrameLayout and the findViewById calls below search them. Starting GONE
        // keeps the prompt hidden, and isPromptShown false, until showPrompt runs.
        LayoutInflater.from(context).inflate(VideoLessonResources.LayoutRes.discount_tip_view, this, true)
        visibility = View.GONE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Resets tvLeftTip to fully opaque and to WRAP_CONTENT width, which undoes the fade and zero
     * width left by animateDismiss. Reassigning layoutParams is what makes the view request a new
     * layout.
     */
    private fun wrapContentWidth() {
        findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).alpha = 1f
        val ccLayoutParams = findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).layoutParams
        ccLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).layoutParams = ccLayoutParams
    }

    fun getBottomMargin(): Int {
        // Returns 0 when layoutParams is null or is not a MarginLayoutParams.
        return (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    override fun isPromptShown(): Boolean {
        // Checks visibility only. After animateDismiss collapses the left text the view stays
        // VISIBLE, so this still returns true.
        return visibility == View.VISIBLE
    }

    private fun animateDismiss() {
        wrapContentWidth()
        // Width is read right after the params change, so it is the width from the last completed
        // layout pass; the new params apply only on the next pass.
        val textWidth = findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).width
        savedWidth = textWidth
        // 1.隐藏文字
        val alpha = ObjectAnimator.ofFloat(
            findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip),
            "alpha",
            1f,
            0f
        ).apply {
            // The fade runs for 200 ms at a linear rate, so the text is invisible well before the
            // 500 ms width collapse ends.
            duration = 200
            interpolator = LinearInterpolator()
        }
        // 2.收起宽度
        val widthAnim = ValueAnimator.ofInt(textWidth, 0).apply {
            duration = 500
            interpolator = PathInterpolator(.34f, .69f, .1f, 1f)
            // Each frame writes the animated width back through layoutParams. For example, from a
            // width of 240 the value falls to 0 over 500 ms.
            addUpdateListener {
                findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).layoutParams =
                    findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).layoutParams.apply {
                        width = it.animatedValue as Int
                    }
            }
        }
        AnimatorSet().also {
            it.playTogether(alpha, widthAnim)
            it.start()
        }
    }

    override fun setLeftMargin(leftMargin: Int) {
        (layoutParams as? MarginLayoutParams)?.let {
            it.leftMargin = leftMargin
            layoutParams = it
        }
    }

    override fun handleMsg(msg: Message?) {
        // A null message gives a null what and matches no branch. Any what other than 1 is
        // ignored.
        when (msg?.what) {
             1 ->animateDismiss()
        }
    }

    override fun setBottomMargin(bottomMargin: Int) {
        val p =  layoutParams
        if (p is MarginLayoutParams) {
            // While hidden, the margin jumps straight to the target. While visible, it animates
            // over 300 ms from the current margin, for example from 40 to 100 through intermediate
            // values on each frame.
            if (visibility != View.VISIBLE) {
                p.bottomMargin = bottomMargin
                layoutParams = p
            } else {
                ValueAnimator.ofInt(p.bottomMargin, bottomMargin).apply {
                    this.duration = 300
                    addUpdateListener {
                        p.bottomMargin = it.animatedValue as Int
                        layoutParams = p
                    }
                }.start()
            }
        }
    }

    override fun showPrompt(
            leftStr: CharSequence, rightStr: CharSequence, autoWrapContent: Boolean, discount: Long
    ) {
        // Visibility is set first, so from here on isPromptShown is true and setBottomMargin
        // animates.
        visibility = View.VISIBLE
        // LinkMovementMethod lets clickable spans in both texts respond to taps. highlightColor 0
        // keeps a tapped span from showing a highlight background.
        findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).highlightColor = 0
        findViewById<TextView>(VideoLessonResources.IdRes.tvLeftTip).text = leftStr
        findViewById<TextView>(VideoLessonResources.IdRes.tvRightTip).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(VideoLessonResources.IdRes.tvRightTip).highlightColor = 0
        findViewById<TextView>(VideoLessonResources.IdRes.tvRightTip).text = rightStr
        // Without autoWrapContent, the left text keeps its current width and alpha, including the
        // collapsed state left by an earlier dismiss.
        if (autoWrapContent) {
            wrapContentWidth()
        }
        // Removing the pending message 1 before posting restarts the 3000 ms countdown. Repeated
        // calls therefore dismiss 3 s after the last call, not the first.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 3000L)

        // The badge appears only for a positive discount with the experiment flag on. The amount
        // is divided by 100 before formatting, so 1990 becomes 19.9 for both the text and the log.
        // Nothing in this view sets flDiscountAmount back to GONE.
        if(discount > 0 && DataPlatformExperiments.getTrySeeLabelConfig(true).isDiscountAmountEnabled()) {
            findViewById<FrameLayout>(VideoLessonResources.IdRes.flDiscountAmount).also {
                it.visibility = View.VISIBLE
                findViewById<TextView>(VideoLessonResources.IdRes.tvDiscountAmount).text = context.getString(VideoLessonResources.StringId.discount_amount_format,
                        NumberFormatter.formatTwoDecimals(discount / 100.0))
                // Logging is skipped when LessonLogger.fromContext yields null.
                LessonLogger.fromContext(context)?.logDiscountAmount(NumberFormatter.formatTwoDecimals(discount / 100.0))
            }
        }
    }

    companion object
}
