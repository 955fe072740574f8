/*
 * Shows a lesson video in a floating window and hands its progress back when the user returns to
 * the lesson. The inflated views are first used in onViewAdded, which wires the return and close
 * buttons, sizes the window from the model's rangeStart/rangeEnd, adds the player and load layers,
 * registers the replay, duration and audio-focus listeners, starts playback, and then starts the
 * growth timer and login listener. The two buttons and a logout all end in callBehavior.
 * onWindowDetached then logs which control was used and, for a return, passes model.extras (filled
 * by refreshContent) to onCloseCallback. reset undoes the registrations.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.floating.behavior.FloatingWindowBehavior
import com.bytedance.ep.pip.overlay.controller.OverlayState
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.i_video_lesson.LessonCountInfo
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.VideoPlayConfigerImpl
import com.bytedance.ep.m_video.entity.isPortraitVideo
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.growth.VideoLessonGrowthTimer
import com.bytedance.ep.m_video_lesson.video.layer.window.load.LoadWindowLayer
import com.bytedance.ep.m_video_lesson.video.layer.window.player.PlayerWindowLayer
import com.bytedance.ep.m_video_lesson.video.logger.VideoLessonDurationLogger
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.base.utils.getLifecycleOwner
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.mediaview.SimpleMediaView
import java.util.Objects
import kotlin.math.ceil

/**
 * 视频课详情页面小窗
 * 视频课悬浮小窗口的实现类
 */
class VideoOverlayWindow(
    private val playerView: LessonCountInfo,
    private val model: PlaybackConfig,
    private val onCloseCallback: ((Bundle) -> Unit)?
) : FloatingWindowBehavior(playerView, model), View.OnClickListener {

    /**
     * Only created when a lifecycle owner is found; reset calls resetTimer on it if present.
     */
    private var growthTimer: VideoLessonGrowthTimer? = null
    /**
     * Read once at construction and reused for every control-click report in onWindowDetached.
     */
    private val extraParams = model.playerSettings.player.videoLoggerExtra
    private var audioFocusHandler: VideoAudioFocusHandler? = null

    /**
     * Uses the top activity if there is one, otherwise the application context.
     */
    override val container: ViewGroup = FrameLayout(
        AppHolder.getTopActivity() ?: AppHolder.applicationContext,
        null
    )

    /**
     * Null when the media view's context yields no lifecycle owner. In that case neither the
     * growth timer nor the audio focus handler is created.
     */
    private val lifeCircleOwner by lazy { mediaView.context?.let { getLifecycleOwner(it) } }

    private val mediaView by lazy {
        // The id from playerView.getLessonNumber() must resolve to a SimpleMediaView inside the
        // inflated layout; otherwise the first access throws rather than returning null.
        val view = Objects.requireNonNull(
            getCachedView(playerView.getLessonNumber()),
            "the view what is inflated by this view id isn't layout in the root "
        )
        if (view !is SimpleMediaView) {
            throw TypeCastException("the view what is inflated by this view id isn't SimpleMediaView, please check!")
        }
        view
    }

    /**
     * May be null; setupVideoView and reset guard every use.
     */
    private val videoContext by lazy { VideoContext.getVideoContext(mediaView.context) }
    private val replayListener = ReplayListener()
    /**
     * Built on first use, which normally happens in setupVideoView. It is flagged as
     * picture-in-picture, and its learning flag comes from model.isLooping().
     */
    private val durationLogger: VideoLessonDurationLogger by lazy {
        VideoLessonDurationLogger(
            videoContext,
            mIsPipMode = true,
            mIsLearningDoing = model.isLooping()
        )
    }

    /**
     * A logout closes the window the same way the buttons do, but leaves the model's
     * overlay-visible flag unchanged.
     */
    private val loginChangeListener: LoginChangeListener = LoginChangeListener { isLogin ->
        if (!isLogin) {
            callBehavior()
        }
    }

    private fun registerLoginListener() {
        ServiceManager.getService(IAccountService::class.java).addLoginChangeListener(loginChangeListener)
    }

    /**
     * The flag set here is what onWindowDetached reads: close (false) logs CLOSE and skips the
     * callback, while return (true) logs RETURN and invokes it.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            playerView.getTotalLessonCount() -> {
                model.setOverlayVisible(false)
                callBehavior()
            }
            playerView.getFinishedLessonCount() -> {
                model.setOverlayVisible(true)
                callBehavior()
            }
        }
    }

    private fun setupViews() {
        getCachedView(playerView.getTotalLessonCount())?.setOnClickListener(this)
        getCachedView(playerView.getFinishedLessonCount())?.setOnClickListener(this)

        // A value of -1 in either field means there is no size info: the window keeps its default
        // size and the media view is not resized.
        if (model.rangeStart == -1 || model.rangeEnd == -1) {
            return
        }

        // Landscape fixes the width, and portrait fixes the height. Example at 3x density:
        // rangeStart 1280 and rangeEnd 720 give ratio 1.78, width 669 and height ceil(669/1.78) =
        // 377. Portrait 720/1280 gives height 780 and width ceil(780*0.5625) = 439.
        val isHorizontal = !model.playerSettings.player.isPortraitVideo
        resizeWindow(
            isHorizontal,
            model.rangeStart.toFloat() / model.rangeEnd
        ) { width, height ->
            (mediaView as View).updateLayoutParams {
                this.width = width
                this.height = height
            }
        }
    }

    private fun initPlayer() {
        // The layer reports which control set to show; updateViewVisibility toggles the two
        // buttons to match.
        val playerLayer = PlayerWindowLayer(model) {
            updateViewVisibility(it)
        }

        val loadLayer = LoadWindowLayer()
        mediaView.addLayers(arrayOf(playerLayer, loadLayer))
    }

    private fun startGrowthTimer() {
        val activity = lifeCircleOwner ?: return
        growthTimer = VideoLessonGrowthTimer(activity, autoTracking = true)
        // The isNotEmpty check is needed because isDigitsOnly accepts an empty string. A value
        // such as "12345" becomes lesson id 12345, and a non-numeric value leaves the lesson id
        // unset.
        if (model.getDefinitionText().isNotEmpty() && TextUtils.isDigitsOnly(model.getDefinitionText())) {
            growthTimer?.setLessonId(
                model.getDefinitionText().toLong(),
                model.isMuted()
            )
        }
    }

    /**
     * The listeners are registered before play() so the audio focus handler receives onPlay and
     * requests focus. If videoContext is null, playback still starts with no listeners.
     */
    private fun setupVideoView() {
        with(mediaView) {
            setVideoEngineFactory(VideoEngineFactory(true))
            setPlayEntity(model.playerSettings.player)
            setPlayBackParams(model.playbackParams)
            setVideoPlayConfiger(VideoPlayConfigerImpl())
        }

        with(videoContext) {
            if (this == null) {
                return@with
            }
            registerVideoPlayListener(replayListener)
            registerVideoPlayListener(durationLogger)
            // The audio focus handler is only created when the view's context provides a
            // lifecycle.
            lifeCircleOwner?.lifecycle?.let { lifecycle ->
                VideoAudioFocusHandler(this, lifecycle).also {
                    audioFocusHandler = it
                    registerVideoPlayListener(it)
                }
            }
        }
        mediaView.play()
    }

    override fun refreshContent() {
        // Without extras nothing is recorded. onWindowDetached passes model.extras to
        // onCloseCallback on a return.
        val bundle = model.extras ?: return
        //重新切回到课程时,将悬浮窗视频的播放进度传递出去
        val endPosition = mediaView.currentPosition
        bundle.putBoolean("from_overlay_window_video", true)
        bundle.putFloat("overlay_window_video_speed", model.playbackParams.speed)
        bundle.putLong("overlay_window_video_end_position", endPosition)
        bundle.putBoolean("jump_from_my_course", false)
        bundle.putString("anchor_lesson_id", model.getDefinitionText())
    }

    private fun updateViewVisibility(isVisible: Boolean) {
        // Exactly one of the two buttons is visible: return when isVisible is true, close
        // otherwise.
        getCachedView(playerView.getFinishedLessonCount())?.isVisible = isVisible
        getCachedView(playerView.getTotalLessonCount())?.isVisible = !isVisible
    }

    override fun onWindowDetached(
        tag: String,
        state: OverlayState?
    ) {
        super.onWindowDetached(tag, state)
        val openDetailPage = model.isOverlayVisible()
        VideoLogger.reportOverlayControlClick(
            if (openDetailPage) {
                VideoLogger.OverlayControl.RETURN
            } else {
                VideoLogger.OverlayControl.CLOSE
            },
            model.getPlaybackSpeed(),
            model.getResolution(),
            extraParams
        )

        // Closing via the close button only logs. The callback runs only for a return with
        // non-null extras.
        if (!openDetailPage) {
            return
        }

        val bundle = model.extras ?: return
        onCloseCallback?.invoke(bundle)
    }

    private fun resizeWindow(
        fixedWidth: Boolean,
        ratio: Float,
        onResized: (Int, Int) -> Unit
    ) {
        val layoutParams = getWindowLayoutParams()
        // With no window layout params, nothing is resized and onResized is not called.
        if (layoutParams != null) {
            if (fixedWidth) {
                layoutParams.width = ResourceUtils.dp2px(223)
                layoutParams.height = ceil(ResourceUtils.dp2px(223) * (1f / ratio)).toInt()
            } else {
                layoutParams.height = ResourceUtils.dp2px(260)
                layoutParams.width = ceil(ResourceUtils.dp2px(260) * ratio).toInt()
            }
            setWindowLayoutParams(layoutParams)
            onResized(layoutParams.width, layoutParams.height)
        }
    }

    override fun onViewAdded(view: View) {
        // The order matters: buttons and size are set first, then layers are added before playback
        // starts, and the timer and login listener come last.
        super.onViewAdded(view)
        setupViews()
        initPlayer()
        setupVideoView()
        startGrowthTimer()
        registerLoginListener()
    }

    /**
     * Releases the media view and duration logger, unregisters the listeners added in
     * setupVideoView, and removes the login listener added in registerLoginListener. The audio
     * focus handler's release also unregisters itself from the context.
     */
    override fun reset() {
        super.reset()
        growthTimer?.resetTimer()
        mediaView.release()
        with(durationLogger) { release() }

        videoContext?.unregisterVideoPlayListener(durationLogger)
        videoContext?.unregisterVideoPlayListener(replayListener)
        audioFocusHandler?.release()
        ServiceManager.getService(IAccountService::class.java)?.removeLoginChangeListener(loginChangeListener)
    }

    inner class ReplayListener : VideoPlayerListener.VideoPlayerListenerAdapter() {
        /**
         * 悬浮窗口单独上报 replay 事件
         */
        override fun onReplay(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
            super.onReplay(videoPlayer, playConfig)
            // The video type is reported as "online" when the model says autoplay, and "download"
            // otherwise. The extras come from the replaying play config rather than extraParams.
            val playType = if (model.isAutoPlay()) "online" else "download"
            val replayExtra = playConfig.videoLoggerExtra
            LogEvent.EventBuilder
                .obtain("video_course_play")
                .addString("position", "replay")
                .addString("video_type", playType)
                .addAll(replayExtra)
                .log()
                .flush()
        }
    }
}
