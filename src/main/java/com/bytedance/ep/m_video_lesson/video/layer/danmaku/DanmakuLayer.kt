package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import android.content.Context
import android.graphics.Path
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.danmaku.DanmakuViewImpl
import com.bytedance.ep.danmaku.api.DanmakuEventListener
import com.bytedance.ep.danmaku.api.DanmakuView
import com.bytedance.ep.danmaku.config.DanmakuStyle
import com.bytedance.ep.danmaku.item.DanmakuTimed
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.danmaku.player.DanmakuPlayController
import com.bytedance.ep.danmaku.player.DanmakuTimeProvider
import com.bytedance.ep.m_video.entity.VideoEntityUtils
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.VideoLayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.util.MainThreadHandler
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.BottomMenuDialog
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.videoshop.api.LayerStateInquirer
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.command.VideoCommandWithParam
import com.ss.android.videoshop.entity.PlayEntity
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.CommonLayerEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.LayerHost
import com.ss.android.videoshop.layer.base.BaseVideoLayer
import java.util.ArrayList
import java.util.HashSet

/**
 * Danmaku layer for VideoLesson player.
 */
class DanmakuLayer(private val danmakuLayerConfig: DanmakuController) : BaseVideoLayer() {

    private var danmakuPlayer: DanmakuView? = null
    private val viewModel = DanmakuConfig()
    private val danmakuListener = DanmakuPlaybackListener()
    // Set when playback was stopped for the input panel, so it is started again on dismiss.
    private var isDismissPending = false
    private var danmakuState: DanmakuPlayController? = null

    private val viewCallback = object : DanmakuHost {
        override fun createTimeProvider(): DanmakuTimeProvider {
            return DanmakuTimedHost(getVideoPlayer(), getPlayEntity())
        }

        override fun onPlayerCreated(controller: DanmakuPlayController?) {
            // The controller is kept so that event 115 can stop it. It is also handed to the
            // listener.
            danmakuState = controller
            danmakuListener.setPlayController(controller)
        }
    }

    private val apiCallback = object : DanmakuEventListener {
        override fun onConfigChanged(config: DanmakuStyle) {
            notifyEvent(CommonLayerEvent(PlayerEvent.DANMAKU_CONFIG_CHANGED, config))
        }

        override fun onDanmakuClick(data: DanmakuTimed, isInFullScreen: Boolean) {
            VideoLogger.logDanmakuAction(data.getDanmakuId(), "click", getScreenTag(isInFullScreen), VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }

        override fun onPlusOneClick(data: DanmakuTimed, isInFullScreen: Boolean) {
            VideoLogger.logDanmakuAction(data.getDanmakuId(), "plus1", getScreenTag(isInFullScreen), VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }

        override fun onReportClick(data: DanmakuTimed, isInFullScreen: Boolean) {
            showReportDialog(data)
            VideoLogger.logDanmakuAction(data.getDanmakuId(), "report", getScreenTag(isInFullScreen), VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }

        override fun onReport(reason: String, isInFullScreen: Boolean) {
            VideoLogger.logDanmakuReportEvent(reason, getScreenTag(isInFullScreen), VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }

        override fun onSendSuccess(style: Int, isInFullScreen: Boolean) {
            VideoLogger.logDanmakuSend(getSourceTag(style), getScreenTag(isInFullScreen), true, extra = VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }

        override fun onSendFail(errorMsg: String, style: Int, isInFullScreen: Boolean) {
            VideoLogger.logDanmakuSend(getSourceTag(style), getScreenTag(isInFullScreen), false, errorMsg, VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }

        override fun onDiscard(discardNum: Int) {
            logDiscardNum(discardNum)
        }

        override fun onInputClick(isInFullScreen: Boolean, style: Int) {
            // Style 2 is logged as "plus1". Every other style is logged as "input", which matches
            // getSourceTag.
            val eventName = if (style == 2) "plus1" else "input"
            VideoLogger.logDanmakuInputClick(eventName, getScreenTag(isInFullScreen), VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
        }
    }
    private var lastReason = ""
    private val clipPaths: List<Path> = emptyList()

    override val layerId = VideoLayerIds.DANMAKU

    /**
     * These event types are the ones returned from filterTypes.
     */
    private val filteredTypes = object : HashSet<Int>() {
        init {
            add(112)
            add(PlayerEvent.DANMAKU_SWITCH_ON)
            add(PlayerEvent.DANMAKU_SWITCH_OFF)
        }
    }

    override fun filterTypes(): Set<Int> {
        return filteredTypes
    }

    override fun createPlayerListener(): LayerStateInquirer {
        return object : DanmakuLayerApi {
            override val danmakuOpacity: Float
                get() = danmakuPlayer?.getOpacity() ?: 0f
            override val isDanmakuOn: Boolean
                get() = danmakuLayerConfig.isDanmakuShowing()

            override fun setDanmakuEnabled(enabled: Boolean) {
                danmakuLayerConfig.setLoading(enabled)
            }

            override fun setPlaybackPaused(paused: Boolean) {
                viewModel.setPendingMaxLimit(paused)
            }

            override fun handleTouch(event: MotionEvent?): Boolean {
                if (event == null) return false
                // A null event or a missing view means the touch is not consumed.
                return danmakuPlayer?.hitTest(event.x, event.y) ?: false
            }

            override fun bindPlayer(context: Context?, videoEntity: PlayEntity?): Boolean {
                return danmakuLayerConfig.shouldShowDanmaku(videoEntity)
            }
        }
    }

    override fun onVideoPlayerSet(layerId: List<Int>?, videoPlayer: VideoPlayer?) {
        super.onVideoPlayerSet(layerId, videoPlayer)
        // Layer state is refreshed at once, while the danmaku refresh is deferred to the main
        // handler.
        refreshLayerState()
        postRefresh()
    }

    private fun postRefresh() {
        // This is posted to the main handler, so the danmaku binding runs on the main thread after
        // the current call returns, not inside it.
        val runnable = Runnable { refreshDanmaku() }
        MainThreadHandler.getMainHandler().post(runnable)
    }

    private fun sendStartEvent() {
        execCommand(VideoCommandEvent(207))
    }

    private fun sendStopEvent() {
        execCommand(VideoCommandEvent(208))
    }

    private fun updateForPlay() {
        // The play state is always updated first. Auto-show follows only when all three conditions
        // hold.
        danmakuLayerConfig.updatePlayState(getPlayEntity(), getVideoPlayer())
        if (danmakuLayerConfig.isDanmakuEnabled(getContext(), getPlayEntity()) && danmakuLayerConfig.isDanmakuShowing() && danmakuLayerConfig.isAutoShowEnabled()) {
            updatePlayVisibility(true)
        }
    }

    private fun updatePlayVisibility(show: Boolean) {
        // The command and the view model change happen only when the entity supports danmaku and
        // the switch is enabled. Otherwise both are skipped.
        if (danmakuLayerConfig.supportsDanmaku(getPlayEntity()) && danmakuLayerConfig.isSwitchEnabled()) {
            execCommand(VideoCommandWithParam(499, if (show) 1 else 0))
            viewModel.setAutoShow(show)
        }
    }

    private fun showDanmakuPanel(show: Boolean = false, dismissAction: (() -> Unit)? = null) {
        danmakuPlayer?.showInputPanel(
            {
                // Playback is stopped only if it is actually playing, and the flag records that,
                // so dismissing the panel restarts only playback that this panel stopped.
                if (getVideoPlayer()?.isPlaying() == true && isPlayAllowed()) {
                    isDismissPending = true
                    sendStopEvent()
                }
            },
            {
                // The flag is cleared before the start event, so a repeated dismiss callback
                // cannot send a second start. dismissAction runs whether or not playback was
                // restarted.
                if (isDismissPending) {
                    isDismissPending = false
                    if (isPlayAllowed()) {
                        sendStartEvent()
                    }
                }
                dismissAction?.invoke()
            },
            show,
            getPlayEntity()?.isPortrait() ?: false
        )
    }

    private fun isPlayAllowed(): Boolean = true

    private fun canShowDanmaku(): Boolean {
        var result = false
        if (danmakuLayerConfig.isSwitchEnabled()) {
            val entity = getPlayEntity()
            if (danmakuLayerConfig.supportsDanmaku(entity) && danmakuLayerConfig.isAutoShowEnabled()) {
                // Requires the switch to be enabled, the entity to support danmaku, and auto-show
                // to be enabled.
                result = true
            }
        }
        return result
    }

    private val supportedTypes = arrayListOf(
        100, 112, 102, 101, 113, 209, 300, 208, 115, 202,
        PlayerEvent.SHOW_TOOLBAR,
        PlayerEvent.HIDE_TOOLBAR,
        PlayerEvent.DANMAKU_SWITCH_ON,
        PlayerEvent.DANMAKU_SWITCH_OFF,
        PlayerEvent.DANMAKU_BLOCK_TOP,
        PlayerEvent.DANMAKU_BLOCK_BOTTOM,
        PlayerEvent.DANMAKU_OPACITY,
        PlayerEvent.DANMAKU_DISPLAY_AREA,
        PlayerEvent.DANMAKU_SCROLL_SPEED,
        PlayerEvent.DANMAKU_FONT_SIZE,
        PlayerEvent.SHOW_DANMAKU_INPUT
    )

    override fun getSupportedEventTypes(): ArrayList<Int> {
        return supportedTypes
    }

    override fun handleEvent(event: Event?): Boolean {
        val eventType = event?.getEventType()
        when (eventType) {
            100 -> postRefresh()
            112 -> updateForPlay()
            209 -> {
                val payload = event?.getPayload()
                // Payloads that are not a Float are ignored.
                val volume = payload as? Float
                if (volume != null) {
                    viewModel.setPlaybackSpeed(volume)
                }
            }
            102 -> {
                // The view resumes only when the player is not loading and is in full screen.
                if (getVideoPlayer()?.isLoading() != true && getVideoPlayer()?.isFullScreen() == true) {
                    danmakuPlayer?.resume()
                }
            }
            300 -> if (event is BooleanPairEvent) {
                viewModel.setFullScreen(event.isFullScreen())
                viewModel.bindConfig(danmakuLayerConfig, event.isFullScreen(), getPlayEntity())
            }
            115 -> {
                // This stops the controller and detaches the listener. Only refreshDanmaku
                // registers the listener again.
                lastReason = ""
                viewModel.setPlayProgress(100)
                updatePlayVisibility(false)
                danmakuState?.stop()
                getHost()?.removeVideoPlayerListener(danmakuListener)
            }
            101 -> {
                // The masks are reset to clipPaths, which is an empty list, and command 499 is
                // sent with 0 only when canShowDanmaku holds.
                getHost()?.removeVideoPlayerListener(danmakuListener)
                if (canShowDanmaku()) {
                    danmakuPlayer?.setMaskPaths(clipPaths, 0, false)
                    execCommand(VideoCommandWithParam(499, 0))
                }
                handler.removeMessages(10002)
            }
            208, 202 -> {
                lastReason = ""
                danmakuPlayer?.setMaskPaths(clipPaths, 0, false)
            }
            403 -> {
                var newValue: Boolean
                newValue = danmakuLayerConfig.isDanmakuEnabled(getContext(), getPlayEntity()) && danmakuLayerConfig.isDanmakuShowing()
                // A missing view or missing switches count as disabled.
                val enabled = danmakuPlayer?.getSwitches()?.isEnabled() == true
                // The view model is written only when the computed state differs from the view's
                // current switch.
                if (newValue != enabled) {
                    viewModel.setDanmakuOn(newValue)
                }
            }
            PlayerEvent.SHOW_TOOLBAR -> viewModel.setToolbarShowing(true)
            PlayerEvent.HIDE_TOOLBAR -> viewModel.setToolbarShowing(false)
            PlayerEvent.DANMAKU_SWITCH_ON -> {
                viewModel.setDanmakuOn(true)
                if (danmakuLayerConfig.isAutoShowEnabled()) {
                    updatePlayVisibility(true)
                }
            }
            PlayerEvent.DANMAKU_SWITCH_OFF -> {
                viewModel.setDanmakuOn(false)
                if (danmakuLayerConfig.isAutoShowEnabled()) {
                    updatePlayVisibility(false)
                }
            }
            PlayerEvent.SHOW_DANMAKU_INPUT -> {
                showDanmakuPanel(getVideoPlayer()?.isFullScreen() == true)
            }
            // These casts throw if the event is not a CommonLayerEvent whose payload has the
            // expected type, Int or Boolean.
            PlayerEvent.DANMAKU_FONT_SIZE -> viewModel.setFontSize((event as CommonLayerEvent).getPayload() as Int)
            PlayerEvent.DANMAKU_OPACITY -> viewModel.setOpacity((event as CommonLayerEvent).getPayload() as Int)
            PlayerEvent.DANMAKU_SCROLL_SPEED -> viewModel.setScrollSpeed((event as CommonLayerEvent).getPayload() as Int)
            PlayerEvent.DANMAKU_DISPLAY_AREA -> viewModel.setDisplayArea((event as CommonLayerEvent).getPayload() as Int)
            PlayerEvent.DANMAKU_BLOCK_TOP -> viewModel.setBlockTop((event as CommonLayerEvent).getPayload() as Boolean)
            PlayerEvent.DANMAKU_BLOCK_BOTTOM -> viewModel.setBlockBottom((event as CommonLayerEvent).getPayload() as Boolean)
        }
        return super.handleEvent(event)
    }

    private fun bindDanmakuParams() {
        val videoPlayer = getVideoPlayer() ?: return
        val playEntity = VideoEntityUtils.getVideoEntity(getPlayEntity())
        // This returns before any view model change, so an entity that should not show danmaku
        // leaves the earlier config untouched.
        if (!danmakuLayerConfig.shouldShowDanmaku(getPlayEntity())) {
            return
        }
        viewModel.bindConfig(danmakuLayerConfig, getVideoPlayer()?.isFullScreen() == true, getPlayEntity())
        viewModel.setDanmakuOn(danmakuLayerConfig.isDanmakuShowing())
        viewModel.setReady(true)
        viewModel.setAutoShow(canShowDanmaku())
        viewModel.setPlaybackSpeed(getPlaybackSpeed(videoPlayer))
        // play is called only when a view exists and buildPlayParams returns non-null.
        danmakuPlayer?.let { player ->
            val params = danmakuLayerConfig.buildPlayParams(videoPlayer, getContext(), playEntity, getPlayEntity())
            if (params != null) {
                player.play(params)
            }
        }
    }

    /**
     * Falls back to 1.0 when there is no player or it has no playback params.
     */
    private fun getPlaybackSpeed(v: VideoPlayer?): Float {
        var speed = 1.0f
        val p = v?.getPlaybackParams()
        if (p != null) {
            speed = p.speed
        }
        return speed
    }

    override fun onPlayerBind(host: LayerHost?) {
        super.onPlayerBind(host)
        if (getContext() == null) {
            return
        }
        if (host == null) {
            return
        }
        // The view is created only when both context and host exist. Otherwise danmakuPlayer stays
        // null and every later ?. call on it does nothing.
        danmakuPlayer = DanmakuViewImpl(getContext(), danmakuLayerConfig.getInitOptions(), viewCallback)
        danmakuPlayer?.applySettings(danmakuLayerConfig.getDisplaySettings())
        danmakuPlayer?.setEventListener(apiCallback)
        viewModel.bindDanmakuView(danmakuPlayer)
        var v = danmakuPlayer?.getView()
        if (v != null) {
            // -1 by -1 is MATCH_PARENT, so the danmaku view fills the layer container.
            addViewToHost(v, getLayerContainer(), RelativeLayout.LayoutParams(-1, -1))
        }
    }

    override fun onPlayerUnbind(host: LayerHost?) {
        // The listener is detached before the view is released, so no callback reaches a released
        // view.
        host?.removeVideoPlayerListener(danmakuListener)
        danmakuPlayer?.release()
        super.onPlayerUnbind(host)
    }

    override fun handleMsg(message: Message?) {
        val what = message?.what
        super.handleMsg(message)
    }

    private fun refreshDanmaku() {
        // Removing before adding keeps a single registration of danmakuListener, even though this
        // runs on every player set and every event 100.
        getHost()?.removeVideoPlayerListener(danmakuListener)
        getHost()?.addVideoPlayerListener(danmakuListener)
        bindDanmakuParams()
        // The player counts as playing only when it has started and is not paused, released or
        // completed. In that case the listener is told directly, because it was just registered
        // and playback may already be under way.
        if (getVideoPlayer()?.isStarted() == true && getVideoPlayer()?.isPaused() != true && getVideoPlayer()?.isReleased() != true && getVideoPlayer()?.isPlayCompleted() != true) {
            danmakuListener.onVideoPlay(getVideoPlayer(), getPlayEntity())
        }
    }

    private fun getScreenTag(isInFullScreen: Boolean): String {
        return if (isInFullScreen) {
            // For example, full screen with a portrait entity gives "portrait_full", full screen
            // otherwise gives "landscape_full", and not full screen gives "half".
            if (getPlayEntity()?.isPortrait() == true) "portrait_full" else "landscape_full"
        } else "half"
    }

    private fun getSourceTag(style: Int): String {
        return if (style == 2) "plus1" else "input"
    }

    private fun showReportDialog(data: DanmakuTimed) {
        // In landscape full screen the report is passed on as an event. Otherwise a bottom dialog
        // is shown here.
        if (getVideoPlayer()?.isFullScreen() == true && !getPlayEntity().isPortrait()) {
            notifyEvent(CommonLayerEvent(PlayerEvent.SHOW_DANMAKU_REPORT, data))
            return
        }
        val options = arrayListOf("恶意攻击", "垃圾广告", "有害信息")
        val dialog = BottomMenuDialog(getContext())
        for (option in options) {
            // Each option closes the dialog, shows the success toast and logs both the reason and
            // the event. The screen tag is computed at click time, not when the dialog opens.
            dialog.addItem(option, View.OnClickListener { view ->
                dialog.dismiss()
                ToastUtils.showToast(dialog.getContext(), ResourceUtils.getString(VideoLessonResources.StringId.danmaku_report_success))
                val playback = getVideoPlayer()
                val screenTag = getScreenTag(playback?.isFullScreen() == true)
                VideoLogger.logDanmakuReportReason(data.getDanmakuId(), option, screenTag, VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
                VideoLogger.logDanmakuReportEvent("report_success", screenTag, VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
                view.setOnClickListener {
                    VideoLogger.logDanmakuReportReason(data.getDanmakuId(), option, "landscape_full", VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
                    VideoLogger.logDanmakuReportEvent("report_success", "landscape_full", VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()))
                }
            })
        }
        dialog.show()
    }

    private fun logDiscardNum(discardNum: Int) {
        AppLogger.debug("DanmakuLayer", "discardNum $discardNum")
    }

    companion object
}
