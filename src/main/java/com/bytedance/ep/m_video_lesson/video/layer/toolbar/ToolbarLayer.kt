package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.entity.videoTitle
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuLayerApi
import com.bytedance.ep.m_video_lesson.video.layer.event.CommentMarkEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkListEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.VideoLessonSliceLayerEvent
import com.bytedance.ep.m_video_lesson.video.mark.VideoMarkTipsController
import com.bytedance.ep.rpc_idl.assist.findSliceAt
import com.bytedance.ep.rpc_idl.assist.getKnowledgeTitle
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.layer.VideoLayer
import com.ss.android.videoshop.mediaview.SimpleMediaView

/**
 * The lesson player's toolbar layer (written from its callers: VideoLayerController adds it on the
 * player's event 104 with the page's [ToolBarOverlay] (the course page adds it when it opens, before
 * the player's first event), InitLayerLayerViewReference reads and writes
 * its [mLayerView] through the static accessors below, and the other layers ask it, as the
 * [ToolbarStateProvider] on the player, whether the toolbar is locked, full screen or showing).
 * Its view is the toolbar container ([ToolBarContract.ToolBarView]), made once, when the layer's
 * views are first asked for; the layer is the container's [ToolBarContract.ToolBarCallback]: what
 * the toolbar's buttons ask of the player and the page goes through it.
 */
class ToolbarLayer(private val toolbarCustomItemClick: ToolBarOverlay?) : VideoLayer(), ToolbarStateProvider,
    ToolBarContract.ToolBarCallback {

    private lateinit var mLayerView: ToolBarContract.ToolBarView

    private val markTipsController by lazy { VideoMarkTipsController(this) }

    companion object {
        @JvmStatic
        fun getMLayerView(layer: ToolbarLayer): ToolBarContract.ToolBarView = layer.mLayerView

        @JvmStatic
        fun setMLayerView(layer: ToolbarLayer, layerView: ToolBarContract.ToolBarView?) {
            layer.mLayerView = layerView ?: return
        }
    }

    private val mediaView: SimpleMediaView?
        get() = aVideoPlayerLayout as? SimpleMediaView

    private val audioManager: AudioManager?
        get() = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    private fun initLayer(context: Context) {
        if (!::mLayerView.isInitialized) {
            mLayerView = ToolbarContainer(context).also { it.setCallback(this) }
        }
    }

    override fun getLayerType(): Int = LayerIds.instance.getToolbarLayerId()

    override fun onCreateView(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        initLayer(context)
        return listOf(
            Pair(
                mLayerView as View,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
        )
    }

    /** The playing lesson's slices (SLICE_LOADED), which the toolbars' slice entrance stands for. */
    private var slices: List<VideoSliceWrapper>? = null

    /**
     * 101: a new lesson is set (the danmaku switches' state shows; the slice entrance hides until its slices come), 200: the play
     * position (the entrance's title follows the slice playing), 300: full screen on or off (the full screen toolbar takes over),
     * SLICE_LOADED: the lesson's slices (the entrance shows when there are some); COMMENT_MARK: a mark just made
     * (its tips bubble on the seek bar), MARK_LIST: the lesson's marks (on the seek bar).
     */
    override fun getSupportEvents(): ArrayList<Int> = arrayListOf(101, 200, 300, PlayerEvent.SLICE_LOADED, PlayerEvent.COMMENT_MARK, PlayerEvent.MARK_LIST)

    /** The layouts' showTitle is their slice entrance: shown with the title of the slice at [position] while the lesson has slices. */
    private fun showSliceEntrance(position: Long) {
        mLayerView.showTitle(!slices.isNullOrEmpty(), slices?.findSliceAt(position)?.getKnowledgeTitle().orEmpty())
    }

    override fun handleVideoEvent(event: Event): Boolean {
        if (!::mLayerView.isInitialized) {
            return false
        }
        if (event.eventType == 101) {
            slices = null
            showSliceEntrance(0L)
            mLayerView.setProgressVisible(true, queryStateInquirer(DanmakuLayerApi::class.java)?.isDanmakuEnabled == true)
        } else if (event.eventType == 200 && event is PositionEvent) {
            mLayerView.updateProgress(event.position, event.duration)
            if (!slices.isNullOrEmpty()) showSliceEntrance(event.position)
        } else if (event.eventType == 300 && event is BooleanPairEvent) {
            mLayerView.setAllVisible(event.firstFlag, false, false, false)
        } else if (event is VideoLessonSliceLayerEvent) {
            slices = event.slices
            showSliceEntrance((mediaView?.d() ?: 0).toLong())
        } else if (event is CommentMarkEvent) {
            mLayerView.showMarkComment(event.videoMark, event.mark, getPlayerState().videoLoggerExtra ?: hashMapOf())
        } else if (event is MarkListEvent) {
            mLayerView.setMarks(event.marks.orEmpty().toMutableList())
        }
        return false
    }

    override fun getIndex(): Int = 0

    override fun getTotalCount(): Int = 0

    override fun isFullscreen(): Boolean = videoPlayer?.isFullScreen == true

    /** The lock the toolbar last asked for (setLockState): the other layers' gestures wait while it holds. */
    private var locked = false

    override fun isLocked(): Boolean = locked

    /** What Context.isToolbarShowing reads: whether the page's toolbar overlay shows. */
    override fun isMuted(): Boolean = toolbarCustomItemClick?.isShowing() == true

    // The toolbar's callback

    override fun isFullScreen(): Boolean = isFullscreen()

    override fun getPlayerState(): b_2? = mediaView?.playEntity as? b_2

    override fun getVideoId(): String = mediaView?.playEntity.getVideoEntity()?.videoUri ?: ""

    override fun getEpisodeId(): String = mediaView?.playEntity.lessonId.toString()

    override fun getVideoTitle(): String = mediaView?.playEntity.videoTitle

    override fun getVolume(): Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

    override fun setMuted(mute: Boolean) {
        audioManager?.adjustStreamVolume(
            AudioManager.STREAM_MUSIC, if (mute) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE, 0
        )
    }

    override fun onProgressDragging(dragging: Boolean) {
        if (::mLayerView.isInitialized) {
            mLayerView.setOnProgressDragging(dragging)
        }
    }

    override fun getPlaybackSpeed(): Float = mediaView?.playbackParams?.speed ?: 1f

    override fun setPlaybackSpeed(playbackSpeed: Float) {
        sendVideoEvent(a_2(SimpleMediaView.COMMAND_SPEED, playbackSpeed))
    }

    /** The stand-in player has the whole video at hand. */
    override fun getBufferPercent(): Int = 100

    override fun setVideoListener(event: g) {
        (event as? BaseEvent)?.let { sendEvent(it) }
    }

    override fun onStop() {
        onPlayerPause()
    }

    override fun onReplay() {
        sendVideoEvent(a_2(SimpleMediaView.COMMAND_SEEK, 0L))
        sendVideoEvent(a_2(SimpleMediaView.COMMAND_PLAY))
    }

    override fun onComplete() {
        if (::mLayerView.isInitialized) {
            mLayerView.show()
        }
    }

    override fun onFirstFrame() {
        if (::mLayerView.isInitialized) {
            showSliceEntrance((mediaView?.d() ?: 0).toLong())
        }
    }

    override fun onLoading() {
    }

    override fun onProgressDragStart() {
        onProgressDragging(true)
    }

    /** What the toolbars' slice entrance calls when tapped: the slice panel opens (the page adds its layer on SHOW_SLICE). */
    override fun onRetry() {
        LessonLogger.fromContext(context)?.logKnowledgeCutEntranceClick()
        sendEvent(BaseEvent(PlayerEvent.SHOW_SLICE))
    }

    override fun getDuration(): Long = (mediaView?.c() ?: 0).toLong()

    /** The seek bar's progress is the position in ms (its max is the duration). */
    override fun convertProgressToTime(progress: Float): Long = progress.toLong().coerceIn(0L, maxOf(getDuration(), 0L))

    override fun seekTo(time: Long) {
        sendVideoEvent(a_2(SimpleMediaView.COMMAND_SEEK, time))
    }

    override fun onBackPressed() {
        if (isFullScreen()) {
            onExitFullscreen()
        } else {
            (context as? Activity)?.onBackPressed()
        }
    }

    /** Plays when paused, pauses when playing. */
    override fun onPlayClick() {
        if (isPlaying()) {
            onPlayerPause()
        } else {
            sendVideoEvent(a_2(SimpleMediaView.COMMAND_PLAY))
        }
    }

    override fun onEnterFullscreen() {
        (context as? VideoLessonHost)?.setFullscreen(true)
    }

    override fun onExitFullscreen() {
        (context as? VideoLessonHost)?.setFullscreen(false)
    }

    override fun onTopBack() {
        onBackPressed()
    }

    /** The next lesson is played by the next lesson layer (NextLessonLayer, out of the build yet). */
    override fun onNextEpisode() {
    }

    override fun setControlsShown(controlsVisible: Boolean, fullScreen: Boolean) {
        toolbarCustomItemClick?.setControlsState(controlsVisible, true)
    }

    override fun onPlayerPause() {
        sendVideoEvent(a_2(SimpleMediaView.COMMAND_PAUSE))
    }

    override fun onPause() {
        onPlayerPause()
    }

    override fun onResume() {
        sendVideoEvent(a_2(SimpleMediaView.COMMAND_PLAY))
    }

    /** The toolbars' danmaku switch: the danmaku layer stores the choice and the switch events turn them on or off. */
    override fun setPlaying(playing: Boolean) {
        queryStateInquirer(DanmakuLayerApi::class.java)?.setDanmakuEnabled(playing)
        sendEvent(BaseEvent(if (playing) PlayerEvent.DANMAKU_SWITCH_ON else PlayerEvent.DANMAKU_SWITCH_OFF))
    }

    override fun clickPunchCardBall(isLock: Boolean, isAutoTrigger: Boolean) {
        sendEvent(BaseEvent(PlayerEvent.PUNCH_CARD, isLock))
    }

    override fun setLockState(fullscreen: Boolean, isLock: Boolean) {
        locked = isLock
        if (::mLayerView.isInitialized) {
            mLayerView.setLocked(isLock)
        }
        // the toolbars' lock state button (lockStateIv/lockStateBtn) is the cast button: the page's overlay casts (setLockedState)
        toolbarCustomItemClick?.setLockedState(fullscreen, isLock)
    }

    override fun setFullScreenState(fullscreen: Boolean, isLock: Boolean) {
        if (fullscreen) onEnterFullscreen() else onExitFullscreen()
    }

    override fun setScreenOrientation(orientation: ScreenOrientation) {
        (context as? Activity)?.requestedOrientation = if (orientation == ScreenOrientation.Landscape) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun getMarkLayer(): VideoMarkTipsController = markTipsController

    override fun isPlaying(): Boolean = mediaView?.isPlaying == true
}
