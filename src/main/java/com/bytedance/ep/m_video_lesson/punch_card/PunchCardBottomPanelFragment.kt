/*
 * Shows a bottom-sheet dialog with today's punch-card progress, target and time, and acts as a
 * PunchCardBall that PunchCardManager drives while the dialog is visible. initContentView binds
 * the views and click handlers, and initData loads the Lottie asset on TaskExecutor.
 * onShowAnimationStart registers the panel with PunchCardManager and starts its timer, so the
 * manager can push progress and text through the change* callbacks. onHideAnimationStart stops the
 * timer, unregisters the panel and notifies the player. setDetailVisible and setFromHalf are read
 * later, so callers set them before the dialog is shown.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.SaveProgressBar
import com.bytedance.ep.uikit.base.toast.DragLayout
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.context.VideoContext

class PunchCardBottomPanelFragment : ImmersionDialogFragment(), PunchCardBall {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val PUNCH_CARD_BOTTOM_TAG = "punch_card_bottom_tag"
    }

    private var punchCardContent: TextView? = null
    private var punchCardTarget: TextView? = null
    private var punchCardTime: TextView? = null
    private var punchCardProgress: SaveProgressBar? = null
    private var lottieView: LottieAnimationView? = null
    private var dragLayout: DragLayout? = null
    /**
     * Hosting activity as a VideoLessonHost, shadowing Fragment.context inside this class; it
     * stays null until initContentView runs, and every use goes through a null-safe call.
     */
    private var context: VideoLessonHost? = null
    /**
     * Read once in initContentView: false hides the "go" entry, so it must be set before the
     * content view is built.
     */
    private var detailVisible = true
    /**
     * Decides whether show, close and click events are logged; onHideAnimationStart resets it to
     * true, so a false value lasts for one showing only.
     */
    private var isFromHalf = true
    fun setDetailVisible(detailVisible: Boolean = true) {
        this.detailVisible = detailVisible
    }

    fun setFromHalf(fromHalf: Boolean) {
        this.isFromHalf = fromHalf
    }

    fun isFromHalf(): Boolean {
        return isFromHalf
    }

    override fun getLayoutResId() = com.bytedance.ep.m_video_lesson.R.layout.punch_card_bottom_panel

    override var closeOnTouchOutside = true

    override fun shouldHideBall() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                20451
            ).isSupported
        ) {
            return
        }
        // Explicitly delegates to PunchCardBall's default implementation rather than any inherited
        // dialog member.
        super<PunchCardBall>.shouldHideBall()
    }

    override fun showEverydayFinishLottie() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                20452
            ).isSupported
        ) {
            return
        }
        lottieView?.let {
            // The listener hides the progress ring as soon as the finish animation starts, so the
            // Lottie animation is not drawn over it.
            it.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(animation, (if (isReverse) 1 else 0).toByte()),
                            this,
                            changeQuickRedirect,
                            false,
                            20444
                        ).isSupported
                    ) {
                        return
                    }
                    super.onAnimationStart(animation, isReverse)
                    punchCardProgress?.visibility = View.GONE
                }
            })
        }
        // Safe-called on the view, so nothing plays if initData never bound the Lottie view.
        lottieView?.playAnimation()
    }

    override fun shouldShowBall() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                20457
            ).isSupported
        ) {
            return
        }
        // Same explicit delegation to the PunchCardBall default as shouldHideBall.
        super<PunchCardBall>.shouldShowBall()
    }

    override fun onHideAnimationStart() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                20455
            ).isSupported
        ) {
            return
        }
        super.onHideAnimationStart()
        // Disables the timer before stopping it, then unregisters, so the manager stops pushing
        // updates to a panel that is closing.
        PunchCardManager.instance.setTimerEnabled(false)
        PunchCardManager.instance.stopTimer()
        PunchCardManager.instance.unregisterBall(this)
        if (isFromHalf) {
            // The logged progress is read from the ring before anything resets it, truncated to
            // Int, and is 0 when the ring was never bound.
            LessonLogger.getLessonLogger(context?.hostActivity)
                ?.logAttendanceWidgetPopup(punchCardProgress?.progress?.toInt() ?: 0, "close")
        }
        // Tells the player layers through the activity's VideoContext that the panel is going
        // away.
        VideoContext.getVideoContext(context?.hostActivity).notifyEvent(
            BaseEvent(
                PlayerEvent.PUNCH_CARD_PANEL_HIDE
            )
        )
        isFromHalf = true
    }

    override fun onShowAnimationStart() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                20458
            ).isSupported
        ) {
            return
        }
        super.onShowAnimationStart()
        // Registers first so the updateTimer call below can already push values into this panel's
        // views.
        PunchCardManager.instance.registerBall(this)
        PunchCardManager.instance.setTimerEnabled(true)
        PunchCardManager.instance.updateTimer()
        // The progress computed here is used only for the "show" log; the ring itself is filled by
        // changeBallProgress.
        val detailInfo = PunchCardManager2.getPunchCardDetail2()
        detailInfo?.let {
            // today's punch time as a percentage of the target, capped at 100
            val value = (it.dateCardTime * 100) / (it.singleCardTime.takeIf { it != 0 } ?: 1)
            val progress = if (value <= 100) value else 100
            if (isFromHalf()) {
                LessonLogger.getLessonLogger(context?.hostActivity)
                    ?.logAttendanceWidgetPopup(progress, "show")
            }
        }
    }

    override fun changeBallProgress(progress: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any>(progress),
                this,
                changeQuickRedirect,
                false,
                20454
            ).isSupported
        ) {
            return
        }
        // Reaching 100 or more tells the manager the ball is no longer shown, and the ring is
        // still set to the value.
        if (progress >= 100) {
            PunchCardManager.instance.setBallShown(false)
        }
        punchCardProgress?.progress = progress
    }

    override fun changeContent(content: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(content),
                this,
                changeQuickRedirect,
                false,
                20450
            ).isSupported
        ) {
            return
        }
        punchCardContent?.text = content
    }

    override fun changeTarget(target: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(target),
                this,
                changeQuickRedirect,
                false,
                20448
            ).isSupported
        ) {
            return
        }
        punchCardTarget?.text = target
    }

    override fun changeTime(time: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(time),
                this,
                changeQuickRedirect,
                false,
                20456
            ).isSupported
        ) {
            return
        }
        punchCardTime?.text = time
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parent),
                this,
                changeQuickRedirect,
                false,
                20449
            ).isSupported
        ) {
            return
        }
        // If the activity is not a VideoLessonHost, the method returns here: no listeners are set
        // and no views are bound, so every later change* call does nothing.
        context = activity as? VideoLessonHost ?: return
        val lp = parent.layoutParams
        if (lp != null) {
            // Gravity can only be set on FrameLayout.LayoutParams; width and height are set for
            // any params type.
            if (lp is FrameLayout.LayoutParams) {
                lp.gravity = Gravity.BOTTOM
            }
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
        // Assigning the params back is what makes the container apply the new size and gravity.
        parent.layoutParams = lp
        parent.findViewById<ImageView>(com.bytedance.ep.m_video_lesson.R.id.punch_card_close)
            .setOnClickListener {
                if (PatchProxy.proxy(
                        arrayOf<Any>(this, it),
                        null,
                        changeQuickRedirect,
                        true,
                        20447
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                // Closes the dialog even after state is saved, which in turn runs the hide path
                // above.
                dismissAllowingStateLoss()
            }
        val go = parent.findViewById<LinearLayout>(com.bytedance.ep.m_video_lesson.R.id.punch_card_go)
        go.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any>(this, it),
                    null,
                    changeQuickRedirect,
                    true,
                    20460
                ).isSupported
            ) {
                return@setOnClickListener
            }
            // Builds the target URL from the course's activity entrance, tagged with the popup as
            // its source.
            val activityEntrance = context?.courseDetail2?.activityEntrance
            val url = PunchCardManager2.buildUrlWithSource(
                activityEntrance,
                "attendance_widge_popup",
                "attendance_widge_popup"
            )
            // With an empty URL nothing opens and the dialog stays open, but the click is still
            // logged below.
            if (url.isNotEmpty()) {
                Router.buildRoute(context as VideoLessonActivity, url).open()
                dismiss()
            }
            LessonLogger.getLessonLogger(context?.hostActivity)
                ?.logAttendanceWidgetPopup(punchCardProgress?.progress?.toInt() ?: 0, "click")
        }
        // The "go" entry is hidden after its listener is set, so detailVisible only affects
        // visibility.
        if (!detailVisible) {
            go.visibility = View.GONE
        }
        initData(parent)
    }

    private fun initData(content: FrameLayout) {
        if (PatchProxy.proxy(
                arrayOf<Any>(content),
                this,
                changeQuickRedirect,
                false,
                20446
            ).isSupported
        ) {
            return
        }
        // These references are what the PunchCardBall callbacks write to; they stay null if
        // initContentView returned early.
        punchCardContent =
            content.findViewById(com.bytedance.ep.m_video_lesson.R.id.punch_card_content)
        punchCardTarget =
            content.findViewById(com.bytedance.ep.m_video_lesson.R.id.punch_card_target)
        punchCardTime = content.findViewById(com.bytedance.ep.m_video_lesson.R.id.punch_card_time)
        punchCardProgress =
            content.findViewById(com.bytedance.ep.m_video_lesson.R.id.punch_card_real_progress)
        lottieView = content.findViewById(com.bytedance.ep.m_video_lesson.R.id.punch_card_lottie)
        dragLayout = content.findViewById(com.bytedance.ep.m_video_lesson.R.id.drag_layout)
        // Starts the ring empty with a 6dp stroke; the manager supplies both gradient color sets,
        // so the ring follows its theme.
        punchCardProgress?.progress = 0.0f
        punchCardProgress?.setStrokeWidth(ResourceUtils.dpToPx(6.0f))
        punchCardProgress?.setRoundProgressGradient(
            intArrayOf(
                PunchCardManager.instance.getBallGlowColor(),
                PunchCardManager.instance.getProgressColorEnd(),
                PunchCardManager.instance.getProgressColorStart()
            )
        )
        punchCardProgress?.setGradient(
            intArrayOf(
                PunchCardManager.instance.getBallTrackColor(),
                PunchCardManager.instance.getBallShadowColor(),
            )
        )
        // The Lottie asset for the bottom panel is loaded on TaskExecutor, and lottieView is read
        // when the task runs.
        TaskExecutor.getInstance().execute {
            if (PatchProxy.proxy(
                    arrayOf<Any>(this),
                    null,
                    changeQuickRedirect,
                    true,
                    20459
                ).isSupported
            ) {
                return@execute
            }
            PunchCardManager.instance.loadLottie(
                lottieView,
                PunchCardManager.instance.getBottomPath()
            )
        }
    }

    /**
     * Gives this dialog its show and hide animation, unless the proxy returns its own animator.
     */
    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        val result = PatchProxy.proxy(
            arrayOf<Any>(parent, mask),
            this,
            changeQuickRedirect,
            false,
            20445
        )
        if (result.isSupported) {
            return result.result as DialogAnimator
        }
        // The third argument is 340dp converted to pixels for the current screen density.
        return SlideMaskAnimator(parent, mask, ResourceUtils.dpToPx(340.0f))
    }
}
