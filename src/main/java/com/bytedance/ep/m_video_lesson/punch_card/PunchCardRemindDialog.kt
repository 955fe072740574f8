/*
 * Shows a modal reminder that invites the user to join the punch-card challenge and mentions how
 * long they have studied. showDialog stores the duration, target route, orientation and result
 * callback, then adds the fragment. initContentView later reads those fields to style and fill the
 * layout, so they must be set before the fragment is added. Tapping the challenge button opens the
 * route if there is one, then dismisses. Each dismissal passes whether a route was opened both to
 * the callback and to PunchCardReporter.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.GradientBorderDrawable
import com.bytedance.ep.uikit.widget.SpannableTextBuilder
import com.bytedance.ep.utils.DrawableUtils
import com.bytedance.ep.utils.setBottomMargin
import com.bytedance.ep.utils.setSize
import com.bytedance.ep.utils.setTopMargin
import com.bytedance.router.SmartRouter

class PunchCardRemindDialog : ImmersionDialogFragment() {
    companion object {
        /**
         * Values for orientation; any value other than HORIZONTAL keeps the layout's default
         * vertical sizes.
         */
        const val HORIZONTAL = 1
        const val VERTICAL = 0
    }

    private var challengeTitle: View? = null
    private var emblemImg: View? = null
    private var container: ViewGroup? = null
    private var punchProgressTv: TextView? = null
    private var btnChallenge: TextView? = null
    private var dialogActionCallback: ((Boolean) -> Unit)? = null
    /**
     * Becomes true only when the button actually opens a route; onDismiss reports it.
     */
    private var clickChallenged = false
    /**
     * Time already studied, in milliseconds.
     */
    private var learnDuration = 0L
    private var targetSchema: String? = null
    private var orientation = 0

    override fun getLayoutResId(): Int = VideoLessonResources.LayoutRes.punchCardRemindDialog

    override var closeOnTouchOutside: Boolean = true

    private fun setLearnDuration() {
        // Converts milliseconds to whole minutes by integer division: 150000 ms gives 2, while
        // anything under 60000 ms gives 0 and uses the shorter text without a count.
        val duration = (this.learnDuration / 1000) / 60
        if (duration > 0) {
            punchProgressTv?.text = SpannableTextBuilder("你已学习").apply {
                // The minute count is the only bold part of the message.
                appendSpan(duration.toString(), StyleSpan(Typeface.BOLD))
                append("分钟，快快参与打卡，赢取自律勋章吧")
            }
        } else {
            punchProgressTv?.text = "快快参与打卡，赢取自律勋章吧"
        }
    }

    /**
     * Resizes the card and its parts for a horizontal player. The negative top margin lifts the
     * emblem above the card's edge, and the parent's disabled child clipping keeps it drawn there.
     */
    private fun setHorizontalStyle() {
        container?.run {
            setSize(ResourceUtils.dpToPxInt(294), ResourceUtils.dpToPxInt(245))
        }
        emblemImg?.run {
            setSize(ResourceUtils.dpToPxInt(124), ResourceUtils.dpToPxInt(124))
        }
        emblemImg?.run {
            setTopMargin(-ResourceUtils.dpToPxInt(41))
        }
        challengeTitle?.run {
            setSize(ResourceUtils.dpToPxInt(148), ResourceUtils.dpToPxInt(26))
        }
        challengeTitle?.run {
            setTopMargin(0)
        }
        btnChallenge?.run {
            setBottomMargin(ResourceUtils.dpToPxInt(24))
        }
        punchProgressTv?.run {
            setTopMargin(ResourceUtils.dpToPxInt(10))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback gets false for a close or an empty route and true only after a route was
        // opened.
        dialogActionCallback?.invoke(clickChallenged)
        PunchCardReporter.trackAttendPopupClick("not_attend", if(clickChallenged) "attend_now" else "close")
        super.onDismiss(dialog)
    }

    override fun initContentView(parent: FrameLayout) {
        parent.setClipChildren(false)
        // If the parent has no layout params, apply is skipped and they stay null.
        parent.layoutParams = parent.layoutParams?.apply {
            (this as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val gradientColors = intArrayOf(Color.parseColor("#b31999FF"), Color.parseColor("#ffDEB4FF"))
        val contentColors = intArrayOf(Color.parseColor("#FFF7FCFF"), Color.parseColor("#FFF7FCFF"))

        val strokeWidth = ResourceUtils.dpToPxInt(4).toFloat()
        val cornerRadius = ResourceUtils.dpToPxInt(30).toFloat()
        // The card gets a gradient border around a solid fill with rounded corners.
        val drawable: Drawable = GradientBorderDrawable(
            gradientColors, contentColors, strokeWidth, cornerRadius, 3
        )
        challengeTitle = parent.findViewById(VideoLessonResources.IdRes.challengeTitle)
        emblemImg = parent.findViewById(VideoLessonResources.IdRes.emblemImg)
        container = parent.findViewById(VideoLessonResources.IdRes.container)
        container?.run {
            background = drawable
        }
        punchProgressTv = parent.findViewById(VideoLessonResources.IdRes.punchProgressTv)
        btnChallenge = parent.findViewById(VideoLessonResources.IdRes.btnChallenge)
        // Style changes depend on orientation, which showDialog must have set before the view is
        // built.
        if (orientation == HORIZONTAL) {
            setHorizontalStyle()
        }
        btnChallenge?.run {
            background = DrawableUtils.createRoundedSolid(ResourceUtils.dpToPxInt(4), Color.parseColor("#017AFF"))
        }
        btnChallenge?.setOnClickListener { v: View? ->
            if (targetSchema.isNullOrEmpty()) {
                dismissAllowingStateLoss()
            } else {
                // The flag is set before dismissing so that onDismiss sees it.
                clickChallenged = true
                SmartRouter.buildRoute(context, targetSchema).open()
                dismissAllowingStateLoss()
            }
        }
        setLearnDuration()
    }

    fun showDialog(
        activity: FragmentActivity,
        learnDuration: Long,
        targetSchema: String?,
        orientation: Int,
        dialogActionCallback: ((Boolean) -> Unit)?
    ) {
        // The flag is reset so that a reused instance does not report an earlier tap.
        this.clickChallenged = false
        this.dialogActionCallback = dialogActionCallback
        this.learnDuration = learnDuration
        this.targetSchema = targetSchema
        this.orientation = orientation
        activity.run {
            supportFragmentManager.beginTransaction()
                .add(this@PunchCardRemindDialog, this@PunchCardRemindDialog.tag)
                .commitAllowingStateLoss()
        }
    }
}
