/*
 * Shows short text tips and a centred double-tap pause icon over the video player, driven by
 * player events. a(event) routes each event code to handlers that build tip text for resolution,
 * speed and volume changes, move the tip, or dismiss it. a(eventCodes, stateInquirer) must run
 * first, because it builds the views that later calls dereference with !!. Tip lifetimes are timed
 * with delayed messages on d_3 that handleMsg reacts to. The tip's bottom margin is recomputed
 * from optional state providers for the toolbar, slice, video, quick-look and recommend layers.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

import android.os.Message
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.TipsEvent
import com.bytedance.ep.m_video_lesson.video.layer.gesture.volume.VolumeTipFlags
import com.bytedance.ep.m_video_lesson.video.layer.util.AudioVolumeHelper
import com.bytedance.ep.m_video_lesson.video.layer.util.isQuickLookShowing
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookStateProvider
import com.bytedance.ep.m_video_lesson.video.layer.recommend.RecommendLayer
import com.bytedance.ep.m_video_lesson.video.layer.slice.SliceLayerContract
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.bytedance.ep.m_video_lesson.video.layer.trial2.VideoStateProvider
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.b_2
import com.ss.android.videoshop.event.ResolutionChangeEvent

class PlayTipLayer : b_2() {

    /**
     * Created in initViews; every method that uses it dereferences it with !!, so none of them may
     * run before initViews.
     */
    private var tipView : PlayTipContract.PlayTipCallback? = null
    /**
     * True from a resolution-change tip until MSG_SHOW_RESOLUTION_TIMEOUT, a speed tip or the
     * success tip clears it; only while true does showResolutionChangeTip show anything.
     */
    private var resolutionTipShown = false
    lateinit var doubleTapPauseIcon: ImageView
    /**
     * Last speed reported to onSpeedChanged; starting at 1.0 means the first change away from
     * normal speed produces a tip.
     */
    private var playbackSpeed: Float = 1.0f
    // Fades out and hides the double-tap pause icon.
    private val hideIconRunnable = Runnable { onIconTimeout() }
    /**
     * Returned by c(); PLAY_TIP_LAYER_QUERY is handled in a(event) but is not in this list.
     */
    private val eventCodes = arrayListOf(
        201,
        100,
        101,
        300,
        117,
        107,
        109,
        PlayerEvent.TOOLBAR_SHOW,
        PlayerEvent.TOOLBAR_HIDE,
        PlayerEvent.SLICE_VISIBILITY_CHANGED,
        PlayerEvent.SHOW_TIPS,
        PlayerEvent.HIDE_TIP,
        112,
        209,
        PlayerEvent.DOUBLE_TAP_PAUSE,
        PlayerEvent.QUICK_LOOK_SHOW,
        PlayerEvent.QUICK_LOOK_HIDE,
        PlayerEvent.RECOMMEND_VISIBILITY_CHANGED,
        PlayerEvent.BOTTOM_AREA_CHANGED
    )

    override fun b(): Int = LayerIds.PLAY_TIP

    override fun c(): ArrayList<Int> = eventCodes

    override fun C_(): Set<Int> = setOf(112)

    /**
     * Guards against a timeout firing before initViews has created the icon, since touching an
     * uninitialized lateinit throws.
     */
    private fun onIconTimeout() {
        if (!::doubleTapPauseIcon.isInitialized) {
            return
        }
        fadeInThenHideIcon()
    }

    private fun showPauseIcon() {
        scaleInAndShowIcon()
    }

    private fun fadeInThenHideIcon() {
        quickAnimate {
            animate {
                targets = listOf<View>(doubleTapPauseIcon)
                interpolator = LinearInterpolator()
                duration = 120L
                alpha()
            }
            onEnd = {
                doubleTapPauseIcon.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Removing the pending hide first means a second double tap during the visible period restarts
     * the show cycle instead of being hidden early by the first timer.
     */
    private fun scaleInAndShowIcon() {
        d_3.removeCallbacks(hideIconRunnable)
        quickAnimate {
            together {
                animate {
                    targets = listOf(doubleTapPauseIcon)
                    // A control point with y = 1.3 makes this cubic curve overshoot past 1.0
                    // before settling, giving a slight bounce as the icon grows from 80% to full
                    // size.
                    interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1.0f)
                    duration = 300L
                    animateScaleX(0.8f, 1.0f)
                }
                animate {
                    targets =listOf(doubleTapPauseIcon)
                    interpolator =  PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1.0f)
                    duration = 300L
                    animateScaleY(0.8f, 1.0f)
                }
                animate {
                    targets = listOf<View>(doubleTapPauseIcon)
                    interpolator = LinearInterpolator()
                    duration = 120L
                    alpha()
                }
            }
            onStart = {
                doubleTapPauseIcon.visibility = View.VISIBLE
            }
            // The icon stays fully shown for 1000 ms after the 300 ms scale finishes, then
            // hideIconRunnable runs.
            onEnd = {
                d_3.postDelayed(hideIconRunnable, 1000L)
            }
        }.start()
    }

    /**
     * Shows the success tip only if a resolution-change tip was shown within the last 3000 ms; V()
     * and its r() must be non-null to name the current resolution.
     */
    private fun showResolutionChangeTip() {
        if (!resolutionTipShown) {
            return
        }
        if (V() == null || V()?.r() == null) {
            return
        }
        val sequence = SpannableStringBuilder()
        val text = context.getString(R.string.definition_change_success_tip)
        sequence.append(text).append(ResolutionSelector.getSpacedDisplayName(V()!!.r()))
        showTip(sequence)
        // Clearing the flag and its timeout makes the success tip appear at most once per
        // resolution change.
        resolutionTipShown = false
        d_3.removeMessages(MSG_SHOW_RESOLUTION_TIMEOUT)
    }

    /**
     * Runs on each call to a(eventCodes, stateInquirer); the tip view and pause icon are created
     * only if missing, while the RelativeLayout root is new each time.
     */
    private fun initViews() {
        val root = RelativeLayout(context).also {
            a(
                it,
                A_(),
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        if (tipView == null) {
            tipView = PlayTipLayout(context)
        }
        root.addView(tipView as View, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            bottomMargin = ResourceUtils.dpToPxInt(8)
            leftMargin = ResourceUtils.dpToPxInt(16)
        })
        // The icon is 100 by 44 dp, centred, and starts GONE until scaleInAndShowIcon makes it
        // visible.
        if (!::doubleTapPauseIcon.isInitialized) {
            doubleTapPauseIcon = ImageView(context).also {
                it.setImageResource(R.drawable.double_tap_pause_icon)
                it.scaleType = ImageView.ScaleType.CENTER
                root.addView(it, RelativeLayout.LayoutParams(ResourceUtils.dpToPxInt(100), ResourceUtils.dpToPxInt(44)).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                })
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Each provider lookup may return null, and a null provider is treated as contributing
     * nothing.
     */
    private fun updateTipPosition() {
        val toolbarLayer = a(ToolbarStateProvider::class.java)
        val sliceLayer = a(SliceLayerContract::class.java)
        val videoLayer = a(VideoStateProvider::class.java)
        val quickLookLayer = a(QuickLookStateProvider::class.java)
        val recommendLayer = a(RecommendLayer.LayerHeightProvider::class.java)

        val inquirer = V()
        // Base margin is 10 dp when V().k() is true, otherwise 15 dp.
        var bottomMargin = ResourceUtils.dpToPxInt(if (inquirer != null && inquirer.k()) 10 else 15)
        val videoLayerActive = videoLayer != null && videoLayer.isActive
        val toolbarLocked = toolbarLayer?.isLocked == true
        val quickLookVisible = quickLookLayer != null && quickLookLayer.isVisible
        // Only one of locked toolbar, visible quick look or dismissed slice applies, in that
        // priority. A locked toolbar outside fullscreen drops the base to 0 before adding its
        // index.
        if (toolbarLocked) {
            if (toolbarLayer != null && !toolbarLayer.isFullscreen) {
                bottomMargin = 0
            }
            bottomMargin += toolbarLayer.index
        } else if (quickLookVisible) {
            // Quick look replaces the base rather than adding to it. For example, at 2 px per dp
            // with position 200, the margin becomes 232 px; an active video layer with state 40
            // adds 40 + 16, giving 288.
            bottomMargin = quickLookLayer.position + ResourceUtils.dpToPxInt(16)
        } else if (sliceLayer != null && sliceLayer.isDismissed()) {
            bottomMargin += sliceLayer.getSliceHeight().toInt()
        }

        if (videoLayerActive) {
            bottomMargin += videoLayer.state + ResourceUtils.dpToPxInt(8)
        }

        // The recommend layer's offset is added last, on top of whichever case applied.
        bottomMargin += recommendLayer?.heightOffset ?: 0

        tipView!!.setBottomMargin(bottomMargin)
        // Left margin is the toolbar's totalCount, or 0 without a toolbar provider.
        tipView!!.setLeftMargin(toolbarLayer?.totalCount ?: 0)
    }

    /**
     * MSG_DISMISS_TEXT hides the tip; MSG_SHOW_RESOLUTION_TIMEOUT only closes the window in which
     * the resolution success tip may appear.
     */
    override fun handleMsg(msg: Message) {
        when (msg.what) {
            MSG_DISMISS_TEXT -> {
                dismissTip()
            }
            MSG_SHOW_RESOLUTION_TIMEOUT -> {
                resolutionTipShown = false
            }
        }
    }

    private fun showTip(tips: CharSequence) {
        // When updateTips returns true, the method stops here, so the dismiss timer is not
        // restarted and the position is not recomputed.
        if (tipView!!.updateTips(tips)) {
            return
        }
        // Replacing any pending dismiss keeps each new tip on screen for a full 3000 ms.
        d_3.removeMessages(MSG_DISMISS_TEXT)
        d_3.sendEmptyMessageDelayed(MSG_DISMISS_TEXT, 3000L)
        updateTipPosition()
        tipView!!.showTips(tips, -1)
    }

    /**
     * Ignored while quick look is showing. Any change to or from 3.0 is stored silently: 1.0 to
     * 3.0 and then 3.0 to 1.0 show no tip, while 1.0 to 1.5 shows the prefix followed by 1.5.
     */
    private fun onSpeedChanged(speed: Float) {
        if (isQuickLookShowing()) {
            return
        }
        if (speed == 3.0f || playbackSpeed == 3.0f) {
            playbackSpeed = speed
            return
        } else if (speed == playbackSpeed) {
            return
        } else {
            playbackSpeed = speed
        }
        // Returning to 1.0 builds the tip without the speed prefix and number.
        val sequence = SpannableStringBuilder()
        if (speed == 1.0f) {
            sequence.append("")
        } else {
            val text = context.getString(R.string.speed_change_success_tip)
            sequence.append(text).append("$speed")
        }

        showTip(sequence)

        // A speed tip ends any pending resolution success window, so a later success event shows
        // nothing.
        resolutionTipShown = false
        d_3.removeMessages(MSG_SHOW_RESOLUTION_TIMEOUT)
    }

    /**
     * Only enabled ResolutionChangeEvent instances produce a tip; the text is prefix, spaced
     * resolution name, then suffix.
     */
    private fun onResolutionChanged(event: com.ss.android.videoshop.event.g) {
        if (event !is ResolutionChangeEvent || !event.isEnabled) {
            return
        }
        if (V() == null || V()?.r() == null) {
            return
        }
        val sequence = SpannableStringBuilder()
        val text = context.getString(R.string.definition_change_tip_prefix)
        sequence.append(text).append(ResolutionSelector.getSpacedDisplayName(event.resolution))
            .append(context.getString(R.string.definition_change_tip_suffix))

        showTip(sequence)

        // Opens a 3000 ms window in which the success event may show its tip.
        resolutionTipShown = true
        d_3.sendEmptyMessageDelayed(MSG_SHOW_RESOLUTION_TIMEOUT, 3000L)
    }

    /**
     * Cancels both timers but leaves resolutionTipShown as it is; the immediate argument is not
     * read.
     */
    private fun dismissTip(immediate: Boolean = false) {
        d_3.removeMessages(MSG_DISMISS_TEXT)
        d_3.removeMessages(MSG_SHOW_RESOLUTION_TIMEOUT)
        tipView!!.toggleTips(false, 0)
    }

    /**
     * Every event, handled or not, is passed on to super.a(event), whose result is returned.
     */
    override fun a(event: com.ss.android.videoshop.event.g): Boolean {
        when (event.g()) {
            // Volume change: hint once when muted or very low
            112 -> {
                // VolumeTipFlags are checked and set here, so each hint is posted only while its
                // flag is still false. A ratio of 0.05 posts the low-volume hint, and a ratio of 0
                // after the zero-volume hint has been shown posts nothing.
                val ratio = AudioVolumeHelper.getVolumeRatio(context)
                if (ratio == 0f && !VolumeTipFlags.isZeroVolumeTipShown) {
                    VolumeTipFlags.isZeroVolumeTipShown = true
                    c(TipsEvent(ResourceUtils.getString(R.string.zero_volume_tip_vlesson)))
                } else {
                    if (ratio > 0 && ratio < 0.1f) {
                        if (!VolumeTipFlags.isLowVolumeTipShown) {
                            VolumeTipFlags.isLowVolumeTipShown = true
                            c(TipsEvent(ResourceUtils.getString(R.string.low_volume_tip_vlesson)))
                        }
                    }
                }
            }
            201 -> {
                onResolutionChanged(event);
            }
            100, 101 -> {
                dismissTip(true)
            }
            300 -> {
                // Requires V() to be non-null and its k() to be false; the tip is repositioned and
                // then dismissed.
                if (V() != null && !V()!!.k()) {
                    updateTipPosition()
                    dismissTip()
                }
            }
            117 -> {
                showResolutionChangeTip()
            }
            PlayerEvent.QUICK_LOOK_HIDE, PlayerEvent.QUICK_LOOK_SHOW, PlayerEvent.RECOMMEND_VISIBILITY_CHANGED,
            PlayerEvent.TOOLBAR_SHOW, PlayerEvent.SLICE_VISIBILITY_CHANGED, PlayerEvent.TOOLBAR_HIDE -> {
                updateTipPosition()
            }
            // Schedules HIDE_ICON_MSG 3000 ms later; the code that follows removes it again.
            107 -> {
                if (d_3 != null) {
                    d_3.sendEmptyMessageDelayed(HIDE_ICON_MSG, 3000L)
                }
            }
            109 -> {
                if (d_3 != null) {
                    d_3.removeMessages(HIDE_ICON_MSG)
                }
            }
            // Playback speed change, payload is the new speed
            209 -> {
                // A payload that is not a Float fails the cast; the exception is printed and
                // playbackSpeed stays unchanged.
                try {
                    onSpeedChanged(event.payload() as Float)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            PlayerEvent.SHOW_TIPS -> {
                // The payload is cast to CharSequence only for TipsEvent instances; other events
                // with this code are ignored.
                if (event is TipsEvent) {
                    showTip(event.payload() as CharSequence)
                }
            }
            PlayerEvent.HIDE_TIP -> {
                dismissTip()
            }
            // Answers the query by dispatching a PLAY_TIP_LAYER_READY event through VideoContext.
            PlayerEvent.PLAY_TIP_LAYER_QUERY -> {
                VideoContext.a(context).a(com.ss.android.videoshop.c.c_2(PlayerEvent.PLAY_TIP_LAYER_READY))
            }
            PlayerEvent.DOUBLE_TAP_PAUSE -> {
                showPauseIcon()
            }
        }
        return super.a(event)
    }

    /**
     * super.a must run before initViews, which then builds the views that every other method
     * relies on.
     */
    override fun a(eventCodes: List<Int>?, stateInquirer: o?) {
        super.a(eventCodes, stateInquirer)
        initViews()
    }

    companion object {
        /**
         * These three message codes must stay distinct, because removeMessages and handleMsg tell
         * the timers apart only by this value.
         */
        private const val MSG_DISMISS_TEXT = 1
        private const val MSG_SHOW_RESOLUTION_TIMEOUT = 2
        private const val HIDE_ICON_MSG = 3
    }
}
