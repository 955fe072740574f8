/*
 * Drives a half-screen video player control bar. It inflates its own layout, registers itself as
 * the listener for the seek bar and eight clickable views, and forwards user actions to the
 * ToolBarCallback given through setToolBarCallBack. Until a callback is set, every forwarded
 * action does nothing. The player updates the bar through the ToolBarLayer methods, such as
 * updateProgress, setFullscreen and showTitle. Three seek bar callbacks share the drag state:
 * start sets the flag, progress changes record the position and send progress events, and stop
 * seeks to the last recorded position.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bytedance.ep.m_video_lesson.VideoLessonResources.DrawableRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.IdRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.LayoutRes
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolBarContract.ToolBarCallback as CallBack
import com.bytedance.ep.m_video_lesson.video.layer.widget.SSSeekBar
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.widget.VideoLessonSliceEntranceIndicator
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.bubbleview.BubbleLinearLayout
import com.bytedance.ep.utils.DateTimeUtils
import com.ss.android.videoshop.event.BaseEvent

class HalfScreenToolbarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr),
    View.OnClickListener,
    ToolBarLayer,
    SSSeekBar.OnSSSeekBarChangeListener {

    /**
     * Receives every user action. It is null until setToolBarCallBack runs, and each use goes
     * through a safe call, so nothing is forwarded before then.
     */
    private var toolBarCallBack: CallBack? = null
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. During that time it keeps
     * non-user progress changes and updateProgress from overwriting the shown time.
     */
    private var isSeekDragging = false
    /**
     * Stays false until the first user move of the current drag, so the first move sends no
     * progress event. onStopTrackingTouch clears it.
     */
    private var hasDragUpdated = false
    /**
     * Holds the last accepted seek bar progress, and onStopTrackingTouch converts it to the seek
     * target.
     */
    private var dragProgress = 0f

    init {
        // Inflates the layout with this view as its parent, so the findViewById lookups below and
        // in every other method can find the child views.
        inflate(getContext(), LayoutRes.layout_half_screen_toolbar, this)
        setDinFont(findViewById(IdRes.durationTv))
        setDinFont(findViewById(IdRes.currentTv))
        findViewById<SSSeekBar>(IdRes.seekBar).setOnSSSeekBarChangeListener(this)
        // This class is the click listener for all eight views registered here, and onClick tells
        // them apart by view id.
        findViewById<ImageView>(IdRes.lockBtn).setOnClickListener(this)
        findViewById<ImageView>(IdRes.lockStateBtn).setOnClickListener(this)
        findViewById<ImageView>(IdRes.fullscreenBtn).setOnClickListener(this)
        findViewById<ImageView>(IdRes.backBtn).setOnClickListener(this)
        findViewById<ImageView>(IdRes.pauseBtn).setOnClickListener(this)
        findViewById<ImageView>(IdRes.danmakuSwitchBtn).setOnClickListener(this)
        findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).setOnClickListener(this)
        findViewById<ImageView>(IdRes.nextEpisodeBtn).setOnClickListener(this)
    }

    override fun onStopTrackingTouch(sSSeekBar: SSSeekBar?) {
        // Both flags are cleared before the callback check, so a drag always ends cleanly even
        // when there is no callback.
        isSeekDragging = false
        hasDragUpdated = false
        sSSeekBar?.let {
            toolBarCallBack?.let {
                it.onPause()
                // Seeks to the position from the last accepted onProgressChanged. If the user
                // released the bar without moving it, that is the last progress recorded before
                // the drag.
                it.seekTo(it.convertProgressToTime(dragProgress))
                // A ProgressEvent with false and a null parameter closes the sequence of progress
                // events sent during the drag.
                it.setVideoListener(ProgressEvent(false, null))
            }
        }
    }

    override fun onStartTrackingTouch(sSSeekBar: SSSeekBar?) {
        isSeekDragging = true
        toolBarCallBack?.onResume()
    }

    /**
     * When the callback is null, nothing happens: dragProgress and the time label keep their old
     * values.
     */
    override fun onProgressChanged(sSSeekBar: SSSeekBar?, progress: Float, b: Boolean) {
        toolBarCallBack?.let {
            // The shown time is taken from the progress passed to this call
            val currentTime = it.convertProgressToTime(progress)
            val currentVolume = it.getVolume()
            // During a drag, changes not made by the user are ignored, so player updates cannot
            // move the stored drag position. The time and volume above are still computed before
            // this return.
            if (isSeekDragging && !b) {
                return@let
            }

            dragProgress = progress

            findViewById<TextView>(IdRes.currentTv).text =
                DateTimeUtils.formatDuration(currentTime)


            // The first user move of a drag only sets hasDragUpdated; progress events are sent
            // from the second move on, each carrying the time of the current position.
            if (isSeekDragging && b) {
                // For example, on the first move to 0.30, the label updates and this flag becomes
                // true with no event sent. On the next move to 0.35, an event carries the time for
                // 0.35 and the current volume.
                if (hasDragUpdated) {
                    it.setVideoListener(
                        ProgressEvent(
                            true,
                            ProgressParam(currentTime, currentVolume.toLong())
                        )
                    )
                }
                hasDragUpdated = true
            }
        }
    }

    var seekToP = 0f

    private fun setDinFont(view: TextView) {
        view.typeface = Typeface.createFromAsset(context?.assets, "fonts/din_alternate_bold.ttf")
    }

    override fun setMaskVisible(res: Boolean) {
        // GONE removes the bar from layout entirely, not just from view.
        visibility = if (res) View.VISIBLE else View.GONE
        if (!res) {
            // Hiding the bar counts as the half-screen tips having been seen.
            markHalfTipsShown()
        }
        updateBubbleVisibility()
    }

    override fun setPlaying(res: Boolean) {
        findViewById<SSSeekBar>(IdRes.seekBar).setOnProgressDragging(res)
    }

    override fun reset() {

    }

    override fun setLeftMargin(leftMargin: Int) {
        findViewById<SSSeekBar>(IdRes.seekBar).secondaryProgress = leftMargin.toFloat()
    }

    override fun setFullscreen(res: Boolean) {
        if (res) {
            findViewById<ImageView>(IdRes.fullscreenBtn).setImageResource(DrawableRes.exitFullscreenIcon)
        } else {
            findViewById<ImageView>(IdRes.fullscreenBtn).setImageResource(DrawableRes.enterFullscreenIcon)
        }
    }

    override fun setBottomVisible(res: Boolean) {
        // Defers to the ToolBarLayer default implementation.
        super.setBottomVisible(res)
    }

    override fun setLocked(res: Boolean) {

    }

    override fun setLockVisible(res: Boolean, fullscreen: Boolean) {
        // The danmaku switch shows only when both flags are true.
        findViewById<ImageView>(IdRes.danmakuSwitchBtn).isVisible = res && fullscreen
    }

    override fun showTitle(res: Boolean, title: String) {
        // The title is updated even when the visibility is unchanged.
        findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).setTitle(title)

        // Returning early when the visibility is unchanged prevents a repeated visibility event
        // and a repeated show log.
        if (findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).isVisible == res) {
            return
        }

        findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).isVisible = res

        // Posting defers the event to a later pass of the view's message queue, after the
        // visibility change has been applied.
        post {
            toolBarCallBack?.setVideoListener(BaseEvent(PlayerEvent.SLICE_ENTRANCE_VISIBILITY_CHANGED))
        }

        if (res) {
            LessonLogger.fromContext(context)?.logKnowledgeCutEntranceShow()
        }
    }

    override fun updateProgress(progress: Long, max: Long) {
        findViewById<SSSeekBar>(IdRes.seekBar).apply {
            // The maximum is narrowed from Long to Int for the seek bar.
            maxProgress = max.toInt()
            setProgress(progress)
        }
        // While dragging, the label shows the drag position set in onProgressChanged, so player
        // progress must not replace it. The duration label is always updated.
        if (!isSeekDragging) {
            findViewById<TextView>(IdRes.currentTv).text =
                DateTimeUtils.formatDuration(progress)
        }
        findViewById<TextView>(IdRes.durationTv).text =
            DateTimeUtils.formatDuration(max)
    }

    override fun setPunchCardVisible(res: Boolean, animate: Boolean) {

    }

    override fun setProgressVisible(res: Boolean, animate: Boolean) {
        if (animate.not()) {
            setLockIconState(res)
            return
        }
        // When res is true, the lock button turns from -90° back to 0°; otherwise it turns from
        // 90°. The animation runs for 300 ms.
        val animator = ObjectAnimator
            .ofFloat(
                findViewById<ImageView>(IdRes.lockBtn),
                "rotation", if (res) -90f else 90f, 0f
            )
        animator.duration = 300
        animator.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1.0f)
        animator.start()
        // The icon is swapped right after the rotation starts, so the new icon is the one that
        // rotates into place.
        setLockIconState(res)
    }

    private fun setLockIconState(res: Boolean) {
        val icon = if (res) {
            DrawableRes.lockedIcon
        } else {
            DrawableRes.unlockedIcon
        }
        findViewById<ImageView>(IdRes.lockBtn).setImageResource(icon)
    }

    override fun setTopVisible(res: Boolean) {
    }

    override fun setMarks(marks: List<Mark>?) {
    }

    override fun clearMarks() {
        // Resets the time labels and the seek bar to zero; marks are not touched.
        findViewById<TextView>(IdRes.currentTv).text =
            DateTimeUtils.formatDuration(0)
        findViewById<TextView>(IdRes.durationTv).text =
            DateTimeUtils.formatDuration(0)
        findViewById<SSSeekBar>(IdRes.seekBar).setProgress(0f)
    }

    override fun isLocked(): Boolean {
        // Returns whether the slice entrance indicator is visible.
        return findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).isVisible
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdRes.lockBtn -> {
                // The lock button forwards to onPlayClick.
                toolBarCallBack?.onPlayClick()
            }
            IdRes.backBtn -> {
                toolBarCallBack?.onBackPressed()
                markHalfTipsShown()
            }
            IdRes.lockStateBtn -> {
                toolBarCallBack?.setLockState(false, false)
                // Calls onClick again with the pause button, so this branch also runs
                // onPlayerPause and updates the bubble.
                onClick(findViewById<ImageView>(IdRes.pauseBtn))
            }
            IdRes.fullscreenBtn -> {
                toolBarCallBack?.clickPunchCardBall(false, false)
            }
            IdRes.pauseBtn -> {
                toolBarCallBack?.onPlayerPause()
                updateBubbleVisibility()
            }
            IdRes.danmakuSwitchBtn -> {
                val switch = findViewById<ImageView>(IdRes.danmakuSwitchBtn)
                // Flips the selected state and passes the new state to the callback's setPlaying.
                switch.isSelected = !switch.isSelected
                toolBarCallBack?.setPlaying(switch.isSelected)
            }
            IdRes.vsei_slice_entrance_indicator -> {
                toolBarCallBack?.onRetry()
            }
            IdRes.nextEpisodeBtn -> {
                toolBarCallBack?.onNextEpisode()
            }
        }
    }

    override fun show() {
    }

    override fun hide() {
        markHalfTipsShown()
    }

    override fun release() {
    }

    override fun getBottomLayoutHeight(): Int {
        // Returns at least 20dp in pixels, for example before layout when the height is still 0.
        // On a density of 3.0, that gives 60.
        return Math.max(
            findViewById<View>(IdRes.bottomLayout).height,
            ResourceUtils.dpToPxInt(20)
        )
    }

    override fun getLeftMargin(): Int {
        val loc = IntArray(2)
        // The x position is measured in window coordinates, not relative to this layout.
        findViewById<ImageView>(IdRes.lockBtn).getLocationInWindow(loc)
        return loc[0]
    }

    override fun showMarkComment(comment: Comment, mark: Mark?, param: HashMap<String, Any>?) {
    }

    override fun getPunchCardBallProgress(): Float {
        return super.getPunchCardBallProgress()
    }

    override fun getAnimateBottomLayout(): List<View> {
        // Returns the bottom bar and its mask for the caller to animate together.
        return listOf(findViewById(IdRes.bottomLayout), findViewById(IdRes.bottomMask))
    }

    override fun getAnimateTopLayout(): List<View> {
        return listOf(
            findViewById<ConstraintLayout>(IdRes.topLayout),
            findViewById<View>(IdRes.topMask),
            findViewById<BubbleLinearLayout>(IdRes.tipsBubble)
        )
    }

    override fun getAnimateLockBtn(): List<View> {
        return emptyList()
    }

    override fun getAnimateLockMask(): List<View> {
        return emptyList()
    }

    override fun setToolBarCallBack(callBack: CallBack?) {
        this.toolBarCallBack = callBack
    }

    override fun pause() {
    }

    fun markHalfTipsShown() {
        // Does nothing when SettingsFacade.getInstance returns null. This is called on hide, on
        // back, and whenever the mask is hidden.
        SettingsFacade.getInstance()?.setValue(SP_KEY_HALF_TIPS_SHOWN, true, "local_settings")
    }

    private fun updateBubbleVisibility() {
        // A missing callback counts as not playing, which hides the bubble.
        val isPlaying = toolBarCallBack?.isPlaying() ?: false
        if (isPlaying) {
            if (findViewById<BubbleLinearLayout>(IdRes.tipsBubble).isVisible) {
                // Returning when the bubble is already visible avoids scheduling a second hide
                // timer.
                return
            }
            findViewById<BubbleLinearLayout>(IdRes.tipsBubble).isVisible = true
            // Hide the tips bubble again after five seconds
            findViewById<BubbleLinearLayout>(IdRes.tipsBubble).postDelayed({
                // The delayed hide runs even if the playing state changes within the five seconds.
                findViewById<BubbleLinearLayout>(IdRes.tipsBubble).isVisible = false
            }, 5000)
        } else {
            findViewById<BubbleLinearLayout>(IdRes.tipsBubble).isVisible = false
        }
    }

    companion object {
        /**
         * The settings key written by markHalfTipsShown into "local_settings".
         */
        private val SP_KEY_HALF_TIPS_SHOWN = "key_video_mark_half_tips_shown"
    }
}
