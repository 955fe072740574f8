/*
 * Turns player callbacks for the lesson activity into analytics logs, quality-scene reports, speed
 * preferences and UI reactions. onVideoEvent switches on the event type and keeps two flags
 * between events, manualCommandSeen and userSeekPending, and onVideoPlayStart clears both for each
 * new play. Slice tracking runs through findSliceIndex, which stores each found index in
 * lastSliceIndex so that the next drag can report the slice it started from. The screencast
 * provider and full-screen mask are injected through setters and are skipped while unset. Success
 * is reported from onRenderStart and failure from onError, for both the VideoPlay and LessonSwitch
 * scenes.
 */
package com.bytedance.ep.m_video_lesson.video

import android.view.View
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.dialog.app_store_review.ReviewDialogHost
import com.bytedance.ep.basebusiness.utils.reportFailure
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.log.LessonCategoryLogUtils
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.isBoughtLesson
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.slices
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.event.EventCommand
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video.event.UserSeekEvent
import com.bytedance.ep.m_video.event.UserSeekParams
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoContext
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.createClickableTips
import com.bytedance.ep.m_video_lesson.video.layer.speed.SpeedPreferences
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.screencast.ScreenCastStateProvider
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.getKnowledgeTitle
import com.bytedance.ep.rpc_idl.assist.indexOfSliceAt
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.ep.uikit.base.ToastUtils
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.command.StateVideoEvent
import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.event.BaseEvent
import com.ss.ttvideoengine.utils.Error
import org.json.JSONObject

/**
 * [VideoLessonActivity] 的专用 [VideoPlayerListener]。
 */
class LessonVideoListener(
    private val videoLessonActivity: VideoLessonActivity,
) : VideoPlayerListener.VideoPlayerListenerAdapter() {

    companion object {
        /**
         * Lives in the companion so it reads nothing from the listener. It logs the course and
         * lesson ids as strings, or null when config is null, then dispatches a fresh EventCommand
         * and notifies TIPS_CLICK on the same context.
         */
        private fun onRetryClick(
            config: PlayConfig?,
            videoContext: VideoContext,
            v: View?
        ) {
            LessonCategoryLogUtils.logCatalogListShow(
                null,
                config?.let { it.courseId.toString() },
                config?.let { it.lessonId.toString() },
                JSONObject()
            )
            val eventCommand = EventCommand()
            videoContext.getCommandDispatcher().dispatch(eventCommand)
            videoContext.notifyEvent(BaseEvent(PlayerEvent.TIPS_CLICK))
        }
    }

    private var screencastController: ScreenCastStateProvider? = null
    private var fullScreenMaskView: View? = null
    /**
     * Set by type-208 events and consumed by types 207 and 214, so a play is reported only after
     * that command.
     */
    private var manualCommandSeen = false
    /**
     * Set when a type-2100 event finds a video context, and checked by type-209 events before a
     * seek event is sent.
     */
    private var userSeekPending = false
    /**
     * Holds -1 until a slice is found. Every findSliceIndex call overwrites it, including the
     * non-drag call from handleSliceList.
     */
    private var lastSliceIndex = -1

    fun setScreencastController(poxy: ScreenCastStateProvider) {
        screencastController = poxy
    }

    fun setFullScreenMaskView(fullScreenMaskView: View) {
        this.fullScreenMaskView = fullScreenMaskView
    }

    override fun onFullScreenChanged(
        player: VideoPlayer?,
        config: PlayConfig?,
        isFullScreen: Boolean,
        actionType: Int,
        buttonClick: Boolean,
        isFullByScreenOrientation: Boolean
    ) {
        super.onFullScreenChanged(
            player,
            config,
            isFullScreen,
            actionType,
            buttonClick,
            isFullByScreenOrientation
        )
        // The mask is shown only in full screen and hidden otherwise. Nothing happens until
        // setFullScreenMaskView has been called.
        fullScreenMaskView?.visibility = if (isFullScreen) View.VISIBLE else View.GONE
    }

    override fun onVideoPlayStart(player: VideoPlayer?, config: PlayConfig?) {
        super.onVideoPlayStart(player, config)
        // The first argument is false here and true in onReplay. The fullscreen flag holds if the
        // entity requests autoFullscreen or the player is already full screen; a null player
        // counts as not full screen.
        VideoLogger.reportVideoPlayStart(
            false, config?.let { it.getVideoEntity() }?.autoFullscreen == true || player?.isFullScreen()
                ?: false, config.videoLoggerExtra as HashMap<String, Any?>?, player?.getPlayParams()
        )
        // Resetting here stops a flag left over from the previous video from triggering a play
        // report or a seek event.
        manualCommandSeen = false
        userSeekPending = false
        LessonLogger.fromContext(videoLessonActivity)?.startPlayback()
    }

    override fun onVideoEvent(player: VideoPlayer?, config: PlayConfig?, event: VideoEvent?): Boolean {
        when (event?.getType()) {
            208 -> {
                // Any type-208 event whose params are not ManualCommandParams clears the flag
                // again.
                manualCommandSeen = event?.getParams() is ManualCommandParams
            }
            217 -> {
                val courseId = config.courseId
                // The speed is stored per course id string. Params that are not a Float are saved
                // as 1f.
                SpeedPreferences.setCourseSpeed(courseId.toString(), event?.getParams() as? Float ?: 1f)
                val context = player?.getVideoContext()?.a()
                // The review prompt is requested only when the context's a() is a
                // ReviewDialogHost.
                if (context is ReviewDialogHost) {
                    requestAppReview(player)
                }
            }
            207, 214 -> {
                // 之前收到过手动命令时上报一次播放
                if (manualCommandSeen) {
                    VideoLogger.reportVideoPlay(config.videoLoggerExtra as HashMap<String, Any?>?)
                }
                // The flag is cleared on both types whether or not a report went out, so one
                // manual command yields at most one play report.
                manualCommandSeen = false
            }
            2100 -> {
                player?.getVideoContext()?.let {
                    // The seek event with params 0 and the pending flag are only produced when the
                    // player has a video context.
                    it.notifyEvent(UserSeekEvent(UserSeekParams(0)))
                    userSeekPending = true
                }
                // This moves lastSliceIndex to the slice at the current position, so the next drag
                // reports it as its from index.
                handleSliceList(player)
            }
            209 -> {
                if (userSeekPending) {
                    // Params that are not a Long are passed on as a null drag progress.
                    val dragProgress = event?.getParams() as? Long
                    player?.getVideoContext()?.notifyEvent(UserSeekEvent(UserSeekParams(1, dragProgress)))
                    userSeekPending = true
                }
            }
            211 -> {
                // Only a StateVideoEvent whose isEnabled() is true triggers the review request.
                if (event is StateVideoEvent) {
                    if (event.isEnabled()) {
                        requestAppReview(player)
                    }
                }
            }
        }

        return false
    }

    override fun onPlayStateChanged(player: VideoPlayer?, config: PlayConfig?, isPlaying: Boolean) {
        if (isPlaying && DataPlatformExperiments.canShowVideoLessonSlice(true)) {
            // The experiment gate decides whether slice drags are logged at all. A null player
            // yields 0 here, but handleProgressDrag returns early for it.
            handleProgressDrag(player, player?.getCurrentPosition() ?: 0L)
        }
        super.onPlayStateChanged(player, config, isPlaying)
    }

    override fun onError(player: VideoPlayer?, config: PlayConfig?, error: Error?) {
        super.onError(player, config, error)
        // Both scenes report the same code, with the config's logger extras or an empty map when
        // config is null.
        BusinessScene.VideoCourse.VideoPlay.reportFailure(-20003) {
            it.addExtras(
                config?.let { config.videoLoggerExtra } ?: hashMapOf()
            )
        }
        BusinessScene.VideoCourse.LessonSwitch.reportFailure(-20003) {
            it.addExtras(
                config?.let { config.videoLoggerExtra } ?: hashMapOf()
            )
        }
        LessonLogger.fromContext(videoLessonActivity)?.logVideoLoadStatus("fail")
    }

    override fun onCompletion(player: VideoPlayer?, config: PlayConfig?) {
        super.onCompletion(player, config)
        LessonLogger.fromContext(videoLessonActivity)?.logPlayEnd()
    }

    override fun onPlayerReady(player: VideoPlayer?, config: PlayConfig?) {
        super.onPlayerReady(player, config)
        // Only when quick look is not allowed and the context is not in full screen does the
        // activity get exitFullScreenPlay(true).
        if (!videoLessonActivity.canShowQuickLook()) {
            getVideoContext(videoLessonActivity)?.let { videoContext ->
                if (!(videoContext.isFullScreen())) {
                    videoLessonActivity.exitFullScreenPlay(true)
                }
            }
        }
    }

    override fun onVideoPause(player: VideoPlayer?, config: PlayConfig?) {
        super.onVideoPause(player, config)
        LessonLogger.fromContext(videoLessonActivity)?.onPlaybackPaused()
        // The cast pause is forwarded only while a screencast provider is set and reports casting.
        if (screencastController?.isCasting() == true) {
            player?.getVideoContext()?.onCastPause()
        }
    }

    override fun onRenderStart(player: VideoPlayer?, config: PlayConfig?) {
        super.onRenderStart(player, config)
        BusinessScene.VideoCourse.VideoPlay.reportSuccess {
            it.addExtras(
                config?.let { config.videoLoggerExtra } ?: hashMapOf()
            )
        }
        BusinessScene.VideoCourse.LessonSwitch.reportSuccess {
            it.addExtras(
                config?.let { config.videoLoggerExtra } ?: hashMapOf()
            )
        }


        // The flag is false whenever the player, context, entity or flag is missing.
        val isBoughtLesson = player?.getVideoContext()?.getPlayEntity()?.let { it.isBoughtLesson } ?: false

        // The tip appears only for a bought lesson whose render starts past position 0, so a start
        // at 0 shows nothing.
        if (isBoughtLesson && player != null && player.getCurrentPosition() > 0) {
            LessonCategoryLogUtils.logResumeStudyFloatClick(
                config?.let { it.courseId.toString() },
                config?.let { it.lessonId.toString() }
            )
            player.getVideoContext()?.let { videoContext ->
                videoContext.notifyEvent(createClickableTips(videoLessonActivity) {
                    // The tip's click handler receives the clicked view and hands it, with the
                    // captured config and context, to onRetryClick.
                    onRetryClick(config, videoContext, it)
                })
            }
        }

        LessonLogger.fromContext(videoLessonActivity)?.logVideoLoadStatus("success")
    }

    override fun onReplay(player: VideoPlayer?, config: PlayConfig?) {
        super.onReplay(player, config)
        // This is read before the toast. A player that is still entering full screen counts as
        // full screen.
        val isAutoFullScreen = player?.isEnteringFullScreen() == true || player?.isFullScreen() == true
        if (player?.isLooping() == true) {
            ToastUtils.showToast(
                player.getContext(),
                player.getContext().getString(R.string.video_lesson_toast_repeat_play)
            )

            // The enter_method extra is changed only for looping replays.
            VideoLogger.fromContext(videoLessonActivity)?.updateVideoLoggerExtra("enter_method", "repeat_play")
        }
        // Keep-active is keyed by this listener's hashCode.
        player?.getVideoContext()?.setKeepActive(hashCode(), true)

        VideoLogger.reportVideoPlayStart(
            true, isAutoFullScreen, config.videoLoggerExtra as HashMap<String, Any?>?, player?.getPlayParams()
        )
    }

    private fun handleProgressDrag(player: VideoPlayer?, progress: Long) {
        val slices = player?.getVideoContext()?.getPlayEntity()?.let { it.slices }
        if (slices.isNullOrEmpty() || player == null) return

        // Progress is clamped to the range 0 through duration. For example, with a duration of
        // 60000, progress 75000 becomes 60000 and -5 becomes 0.
        val safeProgress = when {
            progress < 0 -> 0L
            progress > player.getDuration() -> player.getDuration()
            else -> progress
        }
        // The old index must be read before findSliceIndex overwrites it. The first drag after
        // construction reports -1.
        val fromIndex = lastSliceIndex
        val index = findSliceIndex(slices, safeProgress)
        // A negative index skips the log, but lastSliceIndex has already been updated.
        if (index >= 0) {
            val params = buildSliceParams(slices, index, fromIndex, "drag")
            LessonLogger.fromContext(videoLessonActivity)?.logDrag(params)
        }
    }

    private fun handleSliceList(player: VideoPlayer?) {
        val slices = player?.getVideoContext()?.getPlayEntity()?.let { it.slices }
        if (slices.isNullOrEmpty() || player == null) return

        // The returned index is discarded; the call only refreshes lastSliceIndex.
        findSliceIndex(slices, player.getCurrentPosition())
    }

    private fun findSliceIndex(slices: List<VideoSliceWrapper>?, progress: Long): Int {
        // An empty or null list also resets the remembered index.
        if (slices.isNullOrEmpty()) {
            lastSliceIndex = -1
            return -1
        }
        // Whatever indexOfSliceAt returns, negative values included, is stored as lastSliceIndex.
        val index = slices.indexOfSliceAt(progress)
        lastSliceIndex = index
        return index
    }

    private fun buildSliceParams(
        slices: List<VideoSliceWrapper>?,
        toIndex: Int,
        fromIndex: Int,
        type: String
    ): Map<String, Any> {
        // runCatching turns a failed lookup or title read into an empty title.
        val title = runCatching {
            slices?.get(toIndex)?.let { it.getKnowledgeTitle() } ?: ""
        }.getOrDefault("")
        val managementTs = slices?.get(toIndex)?.videoSlice?.startTimeMs ?: 0L
        // For example, 5 slices with a drag from index 1 to index 3 give knowledge_cut_cnt 5,
        // knowledge_cut_num 3, from_knowledge_cut_num 1 and type "drag".
        return mapOf(
            "knowledge_cut_cnt" to (slices?.size ?: 0),
            "knowledge_cut_num" to toIndex,
            "from_knowledge_cut_num" to fromIndex,
            "knowledge_cut_title" to title,
            "type" to type,
            "knowledge_start_ts" to managementTs
        )
    }

    /**
     * Does nothing unless the context's a() is a ReviewDialogHost. It passes the page key
     * "course_play_detail_page".
     */
    private fun requestAppReview(player: VideoPlayer?) {
        // the review prompt under the course play page's trigger, as the classroom's play page asks for it
        // (requestReview(true), which no file declares)
        (player?.getVideoContext()?.a() as? ReviewDialogHost)?.notifyShowReviewDialog("course_play_detail_page")
    }
}
