/*
 * Builds the full-screen player toolbar as a ConstraintLayout. It inflates its child views once,
 * sends their clicks and seek-bar events back to itself, and forwards user actions to a
 * ToolBarContract.ToolBarCallback set through setToolBarCallBack. Player state comes in through
 * the ToolBarLayer overrides such as updateProgress, setMarks and setMaskVisible, which update the
 * seek bar, the time labels and the overlays. The class also acts as a PunchCardBall: it seeds the
 * draggable ring's progress in init, registers with PunchCardController while attached, and shows
 * or hides the ball based on that controller's shared flags. Methods that need the callback skip
 * that work, or fall back to defaults, while it is null.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.utils.formatLevel
import com.bytedance.ep.m_video.entity.mediaEditVideo
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.m_video.entity.isBoughtLesson
import com.bytedance.ep.m_video.entity.isOffline
import com.bytedance.ep.m_video_lesson.VideoLessonResources.ColorId
import com.bytedance.ep.m_video_lesson.VideoLessonResources.DrawableRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.IdRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.LayoutRes
import com.bytedance.ep.m_video_lesson.VideoLessonResources.StringId
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLogger
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardBall
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardController
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.m_video_lesson.utils.helper.resolveScreenStatus
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.m_video_lesson.video.layer.widget.SSSeekBar
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.widget.VideoLessonSliceEntranceIndicator
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.SaveProgressBar
import com.bytedance.ep.uikit.base.toast.DragLayout
import com.bytedance.ep.uikit.base.toast.OnDragClickListener
import com.bytedance.ep.uikit.bubbleview.BubbleTextView
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.formatDuration
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.event.BaseEvent

/**
 * Implements both seek-bar listener interfaces, so drags, progress changes and mark taps on the
 * bar all arrive at this view, next to the click handler for every other control.
 */
class FullScreenToolbarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
        PunchCardBall, ToolBarLayer, SSSeekBar.OnMarkClickListener, SSSeekBar.OnSSSeekBarChangeListener {

    /**
     * This is the only route to the player. It stays null until setToolBarCallBack runs, and every
     * use below goes through a safe call, an elvis fallback or a let block.
     */
    private var toolBarCallBack: ToolBarContract.ToolBarCallback? = null
    /**
     * Holds the last maxProgress passed to updateProgress and stays 0 until the first update.
     * clearMarks redraws the total label from it, and showMarkComment passes it on to the mark
     * layer.
     */
    private var duration = 0

    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch. While it is true, updateProgress
     * leaves the current-time label alone and onProgressChanged drops changes that did not come
     * from the user. This keeps playback ticks from overwriting the time being scrubbed to.
     */
    private var dragging = false
    /**
     * Holds the latest position accepted by onProgressChanged. onStopTrackingTouch converts it to
     * a time for the final seek.
     */
    private var seekProgress = 0f

    init {
        // Every findViewById in this block depends on this inflate having attached the children to
        // this view first.
        inflate(context, LayoutRes.fullScreenToolbarLayout, this)

        findViewById<ImageView>(IdRes.fullScreenIv).setOnClickListener(this)
        findViewById<TextView>(IdRes.lessonSelectTv).setOnClickListener(this)
        findViewById<ImageView>(IdRes.muteIv).setOnClickListener(this)
        findViewById<TextView>(IdRes.speedTv).setOnClickListener(this)
        findViewById<TextView>(IdRes.videoIdTv).setOnClickListener(this)
        // Both time labels get the bundled DIN font. setDinFont loads a new Typeface on each call.
        setDinFont(findViewById(IdRes.durationTv))
        setDinFont(findViewById(IdRes.currentTv))
        findViewById<TextView>(IdRes.firstFrameTv).setOnClickListener(this)
        findViewById<ImageView>(IdRes.fullScreenStateIv).setOnClickListener(this)
        findViewById<ImageView>(IdRes.topBackIv).setOnClickListener(this)
        findViewById<ImageView>(IdRes.lockStateIv).setOnClickListener(this)

        findViewById<SSSeekBar>(IdRes.seekBar).setOnSSSeekBarChangeListener(this)
        // Keeps the marks drawn on the bar. Taps on them are delivered to onMarkClick.
        findViewById<SSSeekBar>(IdRes.seekBar).setHideMarks(false)
        findViewById<SSSeekBar>(IdRes.seekBar).setOnMarkClickListener(this)

        findViewById<TextView>(IdRes.videoResetButton).setOnClickListener(this)
        findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).setOnClickListener(this)

        findViewById<LottieAnimationView>(IdRes.lockLottieView).setOnClickListener(this)
        // Lottie resolves the images referenced by its animation JSON relative to this assets
        // folder.
        findViewById<LottieAnimationView>(IdRes.lockLottieView).imageAssetsFolder = "images/"

        findViewById<ImageView>(IdRes.toolbarIconIv).setOnClickListener(this)

        // The ring starts empty and is filled only when PunchCardManager2 returns a detail.
        findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.setProgress(0f)
        val cardDetail = PunchCardManager2.getPunchCardDetail2()
        if (cardDetail != null) {
            // Computes the day's share of the target as dateCardTime * 100 / singleCardTime, with
            // a zero divisor replaced by 1 to avoid dividing by zero. For example, 45 and 60 give
            // 75, while 90 and 60 give 150, which the next line caps at 100.
            val progress = cardDetail.dateCardTime * 100 / if (cardDetail.singleCardTime == 0) 1 else cardDetail.singleCardTime
            findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.setProgress(if (progress > 100) 100f else progress.toFloat())
        }
        // The ring's stroke is 4dp, converted to pixels before it is passed in.
        findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.setStrokeWidth(ResourceUtils.dpToPx(4f))
        // Both color arrays for the ring come from PunchCardController's shared values rather than
        // from local resources.
        findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.setRoundProgressGradient(
                intArrayOf(
                        PunchCardController.ballGlowColorValue,
                        PunchCardController.progressColorEndValue,
                        PunchCardController.progressColorStartValue
                )
        )
        findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.setGradient(
                intArrayOf(
                        PunchCardController.ballTrackColorValue,
                        PunchCardController.ballShadowColorValue
                )
        )

        findViewById<DragLayout>(IdRes.punchCardDragLayout)?.customIsAttach = true
        // The 28dp offset is converted to whole pixels before it is assigned.
        findViewById<DragLayout>(IdRes.punchCardDragLayout)?.adjacentValueX = ResourceUtils.dpToPxInt(28)
        findViewById<DragLayout>(IdRes.punchCardDragLayout)?.customIsDrag = true
        // Tapping the draggable ball opens the punch card panel and hides the ball. The click is
        // logged with the ring's current whole-number percent, or 0 if the ring view is absent.
        findViewById<DragLayout>(IdRes.punchCardDragLayout)?.setOnClickListener(object : OnDragClickListener {
            override fun onClick() {
                toolBarCallBack?.clickPunchCardBall(true)
                findViewById<DragLayout>(IdRes.punchCardDragLayout)?.visibility = View.GONE
                LessonLogger.fromContext(context)?.sendLandscapeClick(
                    "landscape_full",
                    findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.progress?.toInt() ?: 0
                )
            }
        })

        // Loading the finish Lottie is handed to TaskExecutor instead of running inline in the
        // constructor. Which thread it runs on depends on that executor.
        TaskExecutor.getInstance().execute {
            playPunchCardAnimation(this@FullScreenToolbarLayout)
        }

        findViewById<LottieAnimationView>(IdRes.cut_while_play).setOnClickListener(this)
        findViewById<View>(IdRes.danmakuSendBtn).setOnClickListener(this)
        findViewById<ImageView>(IdRes.danmakuSwitchBtn).setOnClickListener(this)
    }

    /**
     * This override and the next two only call the inherited implementation and add nothing here.
     */
    override fun changeTarget(progress: String) {
        super.changeTarget(progress)
    }

    override fun changeTime(time: String) {
        super.changeTime(time)
    }

    override fun changeContent(content: String) {
        super.changeContent(content)
    }

    /**
     * A value of 100 or more clears PunchCardController's shown flag, so onAttachedToWindow will
     * not register this ball again. The ring is still set to the given value, even above 100.
     */
    override fun changeBallProgress(progress: Float) {
        if (progress >= 100f) {
            PunchCardController.setBallShown(false)
        }
        findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.setProgress(progress)
    }

    /**
     * Returns the top bar and its mask together as one group for the top-area animation. A new
     * list is built on each call.
     */
    override fun getAnimateTopLayout(): List<View> {
        return listOf<View>(
                findViewById<ConstraintLayout>(IdRes.topLayout),
                findViewById<View>(IdRes.topMask)
        )
    }

    /**
     * Returns the reset button, the mark animation and the mark tips along with the bottom bar and
     * mask, so they move together with the bottom area.
     */
    override fun getAnimateBottomLayout(): List<View> {
        return listOf<View>(
                findViewById<View>(IdRes.bottomLayout),
                findViewById<View>(IdRes.bottomMask),
                findViewById<TextView>(IdRes.videoResetButton),
                findViewById<LottieAnimationView>(IdRes.markAnimatorView),
                findViewById<BubbleTextView>(IdRes.videoMarkTips)
        )
    }

    override fun getAnimateLockBtn(): List<View> {
        return listOf(
                findViewById<View>(IdRes.lockBtn)
        )
    }

    override fun getAnimateLockMask(): List<View> {
        return listOf(
                findViewById<View>(IdRes.lockMask)
        )
    }

    override fun setToolBarCallBack(callBack: ToolBarContract.ToolBarCallback?) {
        this.toolBarCallBack = callBack
    }

    /**
     * Only changes fullScreenIv's icon. Without animation, the drawable is swapped immediately.
     * With animation, the icon is also rotated to 0 over 300 ms on a fast-start, slow-settle
     * curve, starting from -90 degrees when going full screen and from +90 otherwise.
     */
    override fun setProgressVisible(isFullscreen: Boolean, animation: Boolean) {
        if (!animation) {
            setFullScreenIcon(isFullscreen)
            return
        }
        val startDegree = if (isFullscreen) -90f else 90f
        val endDegree = 0f
        val valueAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(IdRes.fullScreenIv), "rotation", startDegree, endDegree)
        valueAnimator.duration = 300
        valueAnimator.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        valueAnimator.start()
        // The drawable is swapped right after start(), so the new icon is the one that rotates
        // into place.
        setFullScreenIcon(isFullscreen)
    }

    private fun setFullScreenIcon(isFullscreen: Boolean) {
        val resId = if (isFullscreen) DrawableRes.fullScreenIconOn else DrawableRes.fullScreenIconOff
        findViewById<ImageView>(IdRes.fullScreenIv)?.setImageResource(resId)
    }

    override fun setPlaying(state: Boolean) {
        findViewById<SSSeekBar>(IdRes.seekBar).setOnProgressDragging(state)
    }

    /**
     * Only copies the callback's video id into videoIdTv; no view is hidden here. Without a
     * callback, the label keeps its old text.
     */
    override fun hide() {
        toolBarCallBack?.let {
            findViewById<TextView>(IdRes.videoIdTv)?.text = it.getVideoId()
        }
    }

    override fun show() {
        // With no callback the speed reads as 1, so the speed label then shows the default text.
        val speed = toolBarCallBack?.getPlaybackSpeed() ?: 1f
        if (speed != 1f) {
            // Any speed other than exactly 1 is shown as a whole-number percent passed to
            // formatLevel. For example, 1.5 becomes 150 and 0.75 becomes 75, and toInt drops any
            // fraction left after multiplying.
            findViewById<TextView>(IdRes.speedTv).text = (speed * 100).toInt().formatLevel()
        } else {
            findViewById<TextView>(IdRes.speedTv).setText(StringId.speedDefault)
        }
    }

    override fun setFullscreen(state: Boolean) {
        if (state) {
            findViewById<ImageView>(IdRes.fullScreenStateIv).setImageResource(DrawableRes.fullScreenStateOn)
        } else {
            findViewById<ImageView>(IdRes.fullScreenStateIv).setImageResource(DrawableRes.fullScreenStateOff)
        }
    }

    override fun setBottomVisible(visible: Boolean) {
        findViewById<TextView>(IdRes.videoResetButton).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The mapping is inverted: lessonSelectTv is hidden when visible is true and shown when it is
     * false.
     */
    override fun setTopVisible(visible: Boolean) {
        findViewById<TextView>(IdRes.lessonSelectTv).visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun reset() {
        val title = toolBarCallBack?.getVideoTitle() ?: ""
        // The title is written only when it is non-empty and differs from the displayed text. An
        // empty or missing title keeps the old text rather than blanking it.
        if (!TextUtils.isEmpty(title) && title != findViewById<TextView>(IdRes.titleTv).text) {
            findViewById<TextView>(IdRes.titleTv).text = title
        }
    }

    /**
     * Resets the current time and seek position to zero, but the total label is redrawn from the
     * stored duration. The seek bar's mark list is not touched here.
     */
    override fun clearMarks() {
        findViewById<TextView>(IdRes.currentTv).text = 0L.formatDuration()
        findViewById<TextView>(IdRes.durationTv).text = duration.toLong().formatDuration()
        findViewById<SSSeekBar>(IdRes.seekBar).setProgress(0f)
    }

    override fun updateProgress(progress: Long, maxProgress: Long) {
        // The bar's range is updated before the new position is applied.
        findViewById<SSSeekBar>(IdRes.seekBar).setMaxProgress(maxProgress.toInt())
        findViewById<SSSeekBar>(IdRes.seekBar).setProgress(progress.toFloat())
        // While a drag is active, the time label belongs to onProgressChanged. The total label and
        // the stored duration are still refreshed on every call.
        if (!dragging) {
            findViewById<TextView>(IdRes.currentTv).text = progress.formatDuration()
        }
        duration = maxProgress.toInt()
        findViewById<TextView>(IdRes.durationTv).text = maxProgress.formatDuration()
    }

    override fun setMarks(marks: List<Mark>?) {
        // A null list is passed to the bar as an empty list.
        findViewById<SSSeekBar>(IdRes.seekBar).setMarkList(marks ?: emptyList())
    }

    override fun onMarkClick(mark: Mark, time: Float) {
        // A mark tap is acted on only when getBufferPercent() returns exactly 2. Any other value,
        // or a missing callback, ignores the tap.
        if (toolBarCallBack?.getBufferPercent() == 2) {
            toolBarCallBack?.getMarkLayer()?.showMarkTips(
                mark,
                time,
                findViewById<BubbleTextView>(IdRes.videoMarkTips),
                findViewById<SSSeekBar>(IdRes.seekBar),
                toolBarCallBack
            )
            // Runs after the tips request, only inside the same gate.
            toolBarCallBack?.onComplete()
        }
    }

    override fun showMarkComment(comment: Comment, mark: Mark?, communicationInfo: HashMap<String, Any>?) {
        // Uses the same gate as onMarkClick. Here, duration is the stored value from the last
        // updateProgress, or 0 before any update.
        if (toolBarCallBack?.getBufferPercent() == 2) {
            toolBarCallBack?.getMarkLayer()?.showCommentMark(
                    comment,
                    mark,
                    findViewById(IdRes.markAnimatorView),
                    findViewById(IdRes.seekBar),
                    findViewById(IdRes.videoMarkTips),
                    duration,
                    communicationInfo
            )
        }
    }

    /**
     * Entering a drag sets the flag before anything else and then calls the callback's onResume.
     */
    override fun onStartTrackingTouch(seekBar: SSSeekBar?) {
        dragging = true
        toolBarCallBack?.onResume()
    }

    /**
     * Clears dragging first, so later playback updates reach the time label again. Then, only when
     * a bar reference and a callback are both present, it calls onPause, seeks to the time
     * converted from seekProgress, and sends a ProgressEvent with false and no param. This is the
     * counterpart of the true events sent while dragging.
     */
    override fun onStopTrackingTouch(seekBar: SSSeekBar?) {
        dragging = false
        if (seekBar != null) {
            toolBarCallBack?.let {
                it.onPause()
                it.seekTo(it.convertProgressToTime(seekProgress))
                it.setVideoListener(ProgressEvent(false, null))
            }
        }
    }

    override fun onProgressChanged(seekBar: SSSeekBar?, progress: Float, fromUser: Boolean) {
        // During a drag, changes that did not come from the user are dropped, so they cannot move
        // seekProgress away from the finger.
        if (dragging && !fromUser) {
            return
        }

        // Stored before the callback check, so the position is kept even when no callback is set.
        // In that case, the label is not updated.
        seekProgress = progress
        val callBack = (toolBarCallBack ?: return)
        val volume = callBack.getVolume()
        val time = callBack.convertProgressToTime(seekProgress)
        findViewById<TextView>(IdRes.currentTv).text = time.formatDuration()
        // Only user moves notify the player. The event carries the converted time and the current
        // volume as a Long.
        if (fromUser) {
            callBack.setVideoListener(ProgressEvent(true, ProgressParam(time, volume.toLong())))
        }
    }

    /**
     * Sends each wired view to a single callback call chosen by its id. A null view or an unknown
     * id falls into the empty else branch. Only the videoIdTv and danmakuSwitchBtn branches also
     * change this view's own state, so those two still act when no callback is set.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        val toolBarCallback = toolBarCallBack
        when (viewId) {
            IdRes.firstFrameTv -> {
                toolBarCallback?.onFirstFrame()
            }
            IdRes.lessonSelectTv -> {
                toolBarCallback?.setScreenOrientation(ScreenOrientation.Landscape)
            }
            IdRes.fullScreenStateIv -> {
                toolBarCallback?.setFullScreenState(true, false)
            }
            IdRes.topBackIv -> {
                toolBarCallback?.onTopBack()
            }
            IdRes.speedTv -> {
                toolBarCallback?.setControlsShown(true, false)
            }
            IdRes.videoIdTv -> {
                hideLockLayout()
                toolBarCallback?.onReplay()
            }
            IdRes.muteIv -> {
                // The mute flag is derived from the volume at click time: any volume above 0
                // passes true, and 0 passes false.
                toolBarCallback?.setMuted(toolBarCallback.getVolume() > 0)
            }
            IdRes.toolbarIconIv -> {
                toolBarCallback?.onEnterFullscreen()
            }
            IdRes.fullScreenIv -> {
                toolBarCallback?.onPlayClick()
            }
            IdRes.videoResetButton -> {
                toolBarCallback?.onLoading()
            }
            IdRes.lockStateIv -> {
                toolBarCallback?.setLockState(true, false)
            }
            IdRes.lockLottieView -> {
                toolBarCallback?.onExitFullscreen()
            }
            IdRes.vsei_slice_entrance_indicator -> {
                toolBarCallback?.onRetry()
            }
            IdRes.cut_while_play -> {
                toolBarCallback?.onProgressDragStart()
            }
            IdRes.danmakuSendBtn -> {
                toolBarCallback?.setVideoListener(BaseEvent(PlayerEvent.SHOW_DANMAKU_INPUT))
            }
            IdRes.danmakuSwitchBtn -> {
                onDanmakuSwitchClick()
            }
            else -> {
            }
        }
    }

    override fun showTitle(show: Boolean, title: String) {
        // The title is always set, even when the visibility does not change.
        findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).setTitle(title)
        // Visibility, the posted event and the show log run only when the requested state differs
        // from the current one. Repeated calls with the same flag therefore neither resend the
        // event nor log again.
        if ((findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).visibility == View.VISIBLE) != show) {
            findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).visibility = if (show) VISIBLE else GONE
            // Posted, so the listener is notified later on the UI thread rather than inside this
            // call.
            post {
                toolBarCallBack?.setVideoListener(BaseEvent(PlayerEvent.SLICE_ENTRANCE_VISIBILITY_CHANGED))
            }
            if (show) {
                LessonLogger.fromContext(context)?.logKnowledgeCutEntranceShow()
            }
        }
    }

    override fun setLocked(lock: Boolean) {
        // The ball is touched only when PunchCardController reports it both shown and loaded. In
        // that case, true shows the drag layout and false hides it.
        if (PunchCardController.isBallShown && PunchCardController.isLottieLoaded) {
            findViewById<DragLayout>(IdRes.punchCardDragLayout)?.visibility = if (lock) View.VISIBLE else View.GONE
        }
    }

    override fun setLockVisible(visible: Boolean, isPlaying: Boolean) {
        findViewById<ImageView>(IdRes.danmakuSwitchBtn).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ImageView>(IdRes.danmakuSwitchBtn).isSelected = isPlaying
        // Shows the callback's getEpisodeId() value. When there is no callback or that value is
        // null, the danmakuHint string is shown instead.
        findViewById<TextView>(IdRes.danmakuHintTv).text = toolBarCallBack?.getEpisodeId() ?: ResourceUtils.getViewString(this, StringId.danmakuHint)
        // The send button appears only when the switch is visible and isPlaying is true.
        findViewById<View>(IdRes.danmakuSendBtn).visibility = if (visible && isPlaying) View.VISIBLE else View.GONE
    }

    /**
     * Flips the switch's selected state and the send button's visibility together, so the button
     * always tracks the switch.
     */
    private fun toggleDanmakuSwitch() {
        if (findViewById<ImageView>(IdRes.danmakuSwitchBtn).isSelected) {
            findViewById<ImageView>(IdRes.danmakuSwitchBtn).isSelected = false
            findViewById<View>(IdRes.danmakuSendBtn).visibility = View.GONE
        } else {
            findViewById<ImageView>(IdRes.danmakuSwitchBtn).isSelected = true
            findViewById<View>(IdRes.danmakuSendBtn).visibility = View.VISIBLE
        }
    }

    private fun onDanmakuSwitchClick() {
        toggleDanmakuSwitch()
        // Reports the selected state after the toggle, so the callback receives the new value.
        toolBarCallBack?.setPlaying(findViewById<ImageView>(IdRes.danmakuSwitchBtn).isSelected)
    }

    private fun setDinFont(textView: TextView) {
        // Typeface.createFromAsset throws if the font file cannot be found in the assets.
        val dinFont = Typeface.createFromAsset(context?.assets, "fonts/din_alternate_bold.ttf")
        textView.typeface = dinFont
    }

    /**
     * Picks the lock or unlock animation file and drops the background when locked. On a user
     * click, the animation plays. Otherwise, progress jumps to 1, so the final frame shows without
     * animating.
     */
    override fun setPunchCardVisible(isLock: Boolean, isUserClick: Boolean) {
        val lottiePath = if (isLock) "lottie_lock.json" else "lottie_unlock.json"
        findViewById<LottieAnimationView>(IdRes.lockLottieView).let {
            it.background = if (isLock) null else ResourceUtils.getViewDrawable(this, DrawableRes.lockBackground)
            it.setAnimation(lottiePath)
            if (isUserClick) {
                it.playAnimation()
            } else {
                it.progress = 1f
            }
        }
    }

    override fun setMaskVisible(visible: Boolean) {
        // Visibility is read back right after being set, so the branch below follows the visible
        // argument.
        this.visibility = if (visible) VISIBLE else GONE
        if (this.visibility == VISIBLE) {
            // Showing the toolbar refreshes everything in a fixed order: narrow-screen layout,
            // title, video id, speed label, toolbar icon, and then the cut entrance.
            applyNarrowScreenConstraints()

            reset()
            hide()
            show()
            updateToolbarIcon()
            // On this path visible is always true, so only the player-state checks decide whether
            // the entrance shows.
            updateCutWhilePlay(visible)
        } else {
            // Hiding only clears the mark animation and tips; the other controls keep their state.
            findViewById<LottieAnimationView>(IdRes.markAnimatorView).visibility = View.GONE
            findViewById<BubbleTextView>(IdRes.videoMarkTips).visibility = View.GONE
        }
    }

    /**
     * Returns fullScreenIv's x position in window coordinates rather than a margin of this layout.
     */
    override fun getLeftMargin(): Int {
        val pos = IntArray(2)
        findViewById<ImageView>(IdRes.fullScreenIv).getLocationInWindow(pos)
        return pos[0]
    }

    override fun setLeftMargin(left: Int) {
        // The pixel value is stored as the seek bar's secondary progress.
        findViewById<SSSeekBar>(IdRes.seekBar)?.setSecondaryProgress(left.toFloat())
    }

    override fun getPunchCardBallProgress(): Float {
        // Returns 0 when the ring view is absent.
        return findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.progress ?: 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration happens only while the ball is flagged as shown, whereas detaching always
        // unregisters.
        if (PunchCardController.isBallShown) {
            PunchCardController.registerBall(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels any pending mark-layer hide and unregisters before super runs, while this view
        // is still attached.
        toolBarCallBack?.getMarkLayer()?.cancelHide()
        PunchCardController.unregisterBall(this)
        super.onDetachedFromWindow()
    }

    /**
     * Does nothing until the Lottie has loaded. Only a GONE to VISIBLE change sets the shown flag,
     * so a layout that is INVISIBLE or already visible is left as it is.
     */
    override fun shouldShowBall() {
        if (!PunchCardController.isLottieLoaded) {
            return
        }
        if (findViewById<FrameLayout>(IdRes.punchCardBallLayout)?.visibility == View.GONE) {
            findViewById<FrameLayout>(IdRes.punchCardBallLayout)?.visibility = View.VISIBLE
            PunchCardController.setBallShown(true)
        }
    }

    /**
     * Mirrors shouldShowBall: only a VISIBLE to GONE change clears the shown flag.
     */
    override fun shouldHideBall() {
        if (findViewById<FrameLayout>(IdRes.punchCardBallLayout)?.visibility == View.VISIBLE) {
            findViewById<FrameLayout>(IdRes.punchCardBallLayout)?.visibility = View.GONE
            PunchCardController.setBallShown(false)
        }
    }

    /**
     * When the finish animation starts, the progress ring hides, and when it ends, the whole ball
     * layout hides.
     */
    override fun showEverydayFinishLottie() {
        val lottieView = findViewById<LottieAnimationView>(IdRes.everydayFinishLottie)
        lottieView?.let {
            lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                    findViewById<SaveProgressBar>(IdRes.punchCardProgressBar)?.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<FrameLayout>(IdRes.punchCardBallLayout)?.visibility = View.GONE
                }
            })
        }
        findViewById<LottieAnimationView>(IdRes.everydayFinishLottie)?.playAnimation()
    }

    override fun getBottomLayoutHeight() =
            (findViewById<View>(IdRes.bottomLayout).height).coerceAtLeast(ResourceUtils.dpToPxInt(74))

    override fun isLocked(): Boolean {
        // Reads the slice entrance indicator's visibility, which showTitle controls.
        return findViewById<VideoLessonSliceEntranceIndicator>(IdRes.vsei_slice_entrance_indicator).visibility == View.VISIBLE
    }

    private fun hideMarkTipsAndLottie() {
        findViewById<BubbleTextView>(IdRes.videoMarkTips).visibility = View.GONE
        findViewById<LottieAnimationView>(IdRes.markAnimatorView).visibility = View.GONE
    }

    override fun release() {
        super.release()
    }

    private fun hideLockLayout() {
        findViewById<ConstraintLayout>(IdRes.lockLayout).visibility = View.GONE
    }

    /**
     * The public counterpart of hideLockLayout. The lock layout is hidden by pause and by a
     * videoIdTv click.
     */
    fun showLockLayout() {
        findViewById<ConstraintLayout>(IdRes.lockLayout).visibility = View.VISIBLE
    }

    /**
     * Hides the lock layout and both mark overlays; no playback state changes here.
     */
    override fun pause() {
        hideLockLayout()
        hideMarkTipsAndLottie()
    }

    /**
     * The icon is hidden when there is no play entity, or when the entity is offline or not
     * bought. Otherwise it is shown. The tint follows the callback's isFullScreen, which defaults
     * to the normal tint.
     */
    private fun updateToolbarIcon() {
        val imageView = findViewById<ImageView>(IdRes.toolbarIconIv) ?: return
        // The play entity is looked up from the VideoContext for this view's context.
        val config = imageView.context?.let { VideoContext.getVideoContext(it) }?.playEntity

        if (config == null || config.isOffline || !config.isBoughtLesson) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
        }

        val isFullScreen = toolBarCallBack?.isFullScreen() ?: false
        imageView.setImageDrawable(
                ResourceUtils.getViewDrawable(imageView, DrawableRes.toolbarIcon)?.let { drawable ->
                    drawable.mutate().apply {
                        setTint(ResourceUtils.getViewColor(imageView, if (isFullScreen) ColorId.toolbarIconFullScreenTint else ColorId.toolbarIconNormalTint))
                    }
                }
        )
    }

    private fun updateCutWhilePlay(visible: Boolean) {
        // The player state can be null here. mediaEditVideo and playAuthType are extensions that
        // accept a nullable receiver.
        val playConfig = toolBarCallBack?.getPlayerState()
        val isMediaEditVideo = playConfig.mediaEditVideo
        val isEntranceVisible = playConfig.playAuthType != PlayAuthType.Buyed.value
        // The entrance shows only for a media-edit video whose playAuthType differs from Buyed's
        // value, and only while visible is true.
        val shouldShowEntrance = isMediaEditVideo && isEntranceVisible && visible

        if (shouldShowEntrance) {
            VideoContext.getVideoContext(context)?.let {
                resolveScreenStatus(it)
            }
            CourseLessonLogger.fromContext(context)?.let {
                // Logs the entrance with the callback's duration, or 0 without a callback, along
                // with the logger's intro flag and extra data.
                CourseLessonLogger.sendEntranceShowOnce(
                        toolBarCallBack?.getDuration() ?: 0L,
                        it.introShown,
                        it.currentExtra
                )
            }
        }

        findViewById<LottieAnimationView>(IdRes.cut_while_play).visibility = if (shouldShowEntrance) View.VISIBLE else View.GONE
        // Starts the animation only when it is not already running, so repeated shows do not
        // restart it.
        if (shouldShowEntrance && !findViewById<LottieAnimationView>(IdRes.cut_while_play).isAnimating) {
            findViewById<LottieAnimationView>(IdRes.cut_while_play).playAnimation()
        }
    }

    /**
     * 适配窄屏
     */
    private fun applyNarrowScreenConstraints() {
        // The float multiply forces a real ratio of the long side to the short side. For example,
        // 2400x1080 gives 2.22, which is not below 16:9 (about 1.78), so the XML constraints stay.
        // 2048x1536 gives 1.33, so centerLayout is rebuilt below.
        if (ResourceUtils.getMaxScreenSize() * 1f / ResourceUtils.getMinScreenSize() < 16f / 9f) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            // Clearing first drops the XML constraints. The four connects then pin every edge to
            // the parent, and the cleared ratio plus 0-size width and height let centerLayout fill
            // the parent.
            constraintSet.clear(IdRes.centerLayout)
            constraintSet.connect(IdRes.centerLayout, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            constraintSet.connect(IdRes.centerLayout, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            constraintSet.connect(IdRes.centerLayout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(IdRes.centerLayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.setDimensionRatio(IdRes.centerLayout, null)
            constraintSet.constrainWidth(IdRes.centerLayout, 0)
            constraintSet.constrainHeight(IdRes.centerLayout, 0)
            constraintSet.applyTo(this)
        }
    }

    companion object {
        /**
         * Takes the layout as a parameter because it lives in the companion. It loads the ball
         * path into the everydayFinishLottie view.
         */
        private fun playPunchCardAnimation(layout: FullScreenToolbarLayout) {
            PunchCardController.loadLottie(
                    layout.findViewById<LottieAnimationView>(IdRes.everydayFinishLottie),
                    PunchCardController.getBallPath()
            )
        }
    }
}
