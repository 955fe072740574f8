/*
 * Shows a trial prompt over the video for lessons whose play auth type is CanTrail and ends
 * playback when the trial length runs out. When a(list, o) runs with trial auth, the layer creates
 * and attaches a DiscountTipView. Events routed to a(event) then build the tip text for the
 * lesson's trial type, reposition the prompt from toolbar, quick look and fullscreen state, hide
 * it, or pass position updates to TrialHelper.handleTrialProgress. j() exposes bottomInfo, which
 * reports active only while the prompt is shown.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial2

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.entity.discountAmount
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.lessonTrialType
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.purchase.TrialCallback
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ResetEvent
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookStateProvider
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonTrialType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.SpannableTextBuilder
import com.ss.android.videoshop.api.i
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.e.a.b_2

class TrialLayer(
    private val callback: TrialCallback?,
) : b_2() {

    /**
     * Stays null until addTrialView runs, so every ?. call on it does nothing for lessons without
     * trial auth. Once created, it is reused across calls.
     */
    private var trialView: TrialContract.TrialView? = null
    /**
     * isActive follows the prompt's visibility; getState always returns 40dp converted to pixels.
     */
    private val bottomInfo = object : VideoStateProvider {
        override fun isActive(): Boolean {
            return trialView?.isPromptShown() ?: false
        }

        override fun getState(): Int {
            return ResourceUtils.dpToPxInt(40)
        }
    }

    override fun j(): i? {
        return bottomInfo
    }

    override fun b(): Int {
        return LayerIds.instance.getLayerIdX()
    }

    /**
     * Compares the playAuthType of T()'s config with CanTrail.
     */
    private fun isTrialAuth(): Boolean {
        return T().playAuthType == PlayAuthType.CanTrail.value
    }

    override fun C_(): MutableSet<Int>? {
        return mutableSetOf(112)
    }

    /**
     * The cast requires the TrialView to also be a View. The 44dp bottom and 16dp left margins are
     * only the starting values; updateLayout and updateBottomMargin later set margins through the
     * view.
     */
    private fun addTrialView() {
        if (trialView == null) {
            trialView = DiscountTipView(S())
        }
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.bottomMargin = ResourceUtils.dpToPxInt(44)
        layoutParams.leftMargin = ResourceUtils.dpToPxInt(16)
        val nonNullView = trialView as View
        a(nonNullView, A_(), layoutParams)
    }

    /**
     * Bottom margin precedence: a locked toolbar uses its getIndex() (0 without a provider).
     * Otherwise a visible quick look uses its position plus 16dp; with density 2 and position 100,
     * that gives 100 + 32 = 132 px. Otherwise it is 10dp when V()?.k() or V()?.m() is true, and
     * 15dp if not. The local isTrialAuth comes from V(), not from isTrialAuth(). The left margin
     * is the toolbar's getTotalCount(), or 0.
     */
    private fun updateLayout() {
        val toolbarStateProvider = a(
            ToolbarStateProvider::class.java
        )
        val quickLookStateProvider =
            a(
                QuickLookStateProvider::class.java
            )
        val quickLook = quickLookStateProvider?.isVisible() == true
        val isLocked = toolbarStateProvider?.isLocked() == true
        val isTrialAuth = V()?.k() == true || V()?.m() == true
        var bottomMargin = ResourceUtils.dpToPxInt(
            if (isTrialAuth) 10 else 15
        )
        val toolbarMargin = toolbarStateProvider?.getIndex() ?: 0
        if (isLocked) {
            bottomMargin = toolbarMargin
        } else {
            if (quickLook) {
                bottomMargin =
                    (quickLookStateProvider?.getPosition() ?: 0) + ResourceUtils.dpToPxInt(16)
            }
        }

        trialView?.setBottomMargin(bottomMargin)
        trialView?.setLeftMargin(toolbarStateProvider?.getTotalCount() ?: 0)
    }

    /**
     * Every id that the a(event) switch handles appears here. 202, SHOW and ENTER_FULLSCREEN have
     * no case and go straight to super.a.
     */
    override fun c(): ArrayList<Int>? {
        return arrayListOf(
            112,
            202,
            300,
            102,
            PlayerEvent.SHOW,
            200,
            115,
            PlayerEvent.ENTER_FULLSCREEN,
            300,
            PlayerEvent.FULL_PRESSED,
            PlayerEvent.SMALL_PRESSED,
            PlayerEvent.TRIAL_END,
            PlayerEvent.TOOLBAR_STATE_CHANGED,
            PlayerEvent.QUICK_LOOK_STATE_CHANGED,
            PlayerEvent.HIDE_TRIAL_TIP,
            PlayerEvent.SHOW_TRIAL_TIP
        )
    }

    /**
     * Sets the left margin, not the bottom one. It is 16dp, or the status bar height plus 16dp
     * when firstFlag is true and secondFlag is not true; with a 60 px status bar at density 3,
     * that gives 60 + 48 = 108 px. A null event or one that is not a BooleanPairEvent gives 16dp.
     */
    private fun updateBottomMargin(event: BooleanPairEvent?) {
        val isFullScreen = event?.firstFlag == true
        var margin = ResourceUtils.dpToPxInt(16)
        if (isFullScreen && event?.secondFlag != true) {
            margin = (ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPx(16F)).toInt()
        }
        trialView?.setLeftMargin(margin)
    }

    private fun showTrialPrompt(visible: Boolean) {
        run {
            // Each trial type gets one fixed message. An unlisted type gives an empty string, so
            // the tip text is just the two appended spaces.
            val tips = when (T().lessonTrialType) {
                LessonTrialType.Trial15Min.value -> {
                    "可试看前15分钟，购买后可观看完整课程"
                }
                LessonTrialType.Trial10Min.value -> {
                    "可试看前10分钟，购买后可观看完整课程"
                }
                LessonTrialType.Trial5Min.value -> {
                    "可试看前5分钟，购买后可观看完整课程"
                }
                LessonTrialType.CanTrial.value -> {
                    "整节试看中，购买后可观看完整课程"
                }
                else -> {
                    ""
                }
            }

            val spannableTipText = SpannableTextBuilder("$tips  ")

            // This one span object is set on both texts, so a tap on either calls jumpPurchasePage
            // (nothing if callback is null) and logs a buy-now click tagged "try_watching" with
            // V()?.k(). updateDrawState removes the default underline.
            val spanClick = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    callback?.jumpPurchasePage()
                    LessonLogger.fromContext(S())?.logBuyNowClick("try_watching", V()?.k())
                }
            }

            // The span covers the whole text, from 0 to its length, so the entire tip is tappable,
            // not just the buy text.
            spannableTipText.setSpan(
                spanClick,
                0,
                spannableTipText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            val spannableBuyTipText = SpannableTextBuilder(
                "立即购课"
            )
            spannableBuyTipText.setSpan(
                spanClick,
                0,
                spannableBuyTipText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // updateLayout runs after showPrompt so the margins match the current toolbar and
            // quick look state. TRIAL_TIP_SHOWN is sent even when visible is false.
            trialView?.showPrompt(spannableTipText, spannableBuyTipText, visible, T().discountAmount)
            updateLayout()
            c(c_2(PlayerEvent.TRIAL_TIP_SHOWN));
        }
    }

    /**
     * Holds the config of the last lesson shown with visible = true; only its lessonId is
     * compared.
     */
    private var lastPlayer: PlayConfig? = null

    override fun a(event: g?): Boolean {
        when (event?.g()) {
            // For example, the first 112 for lesson A stores A and passes true, a repeat for A
            // passes false, and a switch to lesson B stores B and passes true again.
            112 -> {
                // Only a newly played lesson shows the prompt with visible = true
                if (lastPlayer?.let { it.lessonId } != T().lessonId) {
                    lastPlayer = T()
                    showTrialPrompt(true)
                } else {
                    showTrialPrompt(false)
                }
            }
            // The order matters: updateLayout sets the toolbar-based left margin, and
            // updateBottomMargin then overwrites it from the fullscreen flags.
            300 -> {
                updateLayout()
                updateBottomMargin(event as? BooleanPairEvent)
            }
            PlayerEvent.TRIAL_END, 102 -> {
                trialView?.hide()
            }
            PlayerEvent.TOOLBAR_STATE_CHANGED,
            PlayerEvent.QUICK_LOOK_STATE_CHANGED,
            PlayerEvent.SMALL_PRESSED,
            PlayerEvent.FULL_PRESSED,
            -> {
                updateLayout()
            }
            200 -> {
                // A PositionEvent that is not a ResetEvent is forwarded with T()'s trial fields.
                // Any other event with this id returns false at once and skips super.a.
                if (event !is ResetEvent && event is PositionEvent) {
                    val position = event.position
                    val playAuthType = T().playAuthType
                    val trialType = T().lessonTrialType
                    TrialHelper.handleTrialProgress(
                        S(),
                        trialType,
                        playAuthType,
                        position,
                        event.duration
                    )
                } else {
                    return false
                }
            }
            115 -> {
                P().a(this)
            }
            PlayerEvent.HIDE_TRIAL_TIP -> {
                trialView?.hide()
            }
            PlayerEvent.SHOW_TRIAL_TIP -> {
                // Re-shows the prompt with visible = false and leaves lastPlayer unchanged.
                showTrialPrompt(false)
            }
        }
        return super.a(event)
    }

    override fun a(list: MutableList<Int>?, o: o?) {
        super.a(list, o)
        // The view is attached only after super.a and only with trial auth; otherwise trialView
        // stays null and every prompt call does nothing.
        if (isTrialAuth()) {
            addTrialView()
        }
    }

}
