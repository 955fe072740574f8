/*
 * Hosts a danmaku view on top of the video player and keeps it in step with playback and with the
 * player's event stream. attach builds the view, which calls back through viewCallback for a time
 * provider and hands over its controller; that controller is kept in danmakuState and in
 * danmakuListener. Player events arrive in handleVideoEvent, which either updates display settings
 * on viewModel, sends visibility commands, or posts refreshDanmaku to the main thread to
 * re-register the play listener and bind play parameters. Actions the user takes in the danmaku
 * view come back through apiCallback and become log reports, a config-changed event or a report
 * dialog. c(host) unregisters the listener and releases the view.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import android.content.Context
import android.graphics.Path
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.danmaku.DanmakuViewImpl
import com.bytedance.ep.danmaku.api.DanmakuEventListener
import com.bytedance.ep.danmaku.api.DanmakuView
import com.bytedance.ep.danmaku.config.DanmakuStyle
import com.bytedance.ep.danmaku.item.DanmakuTimed
import com.bytedance.ep.danmaku.player.DanmakuPlayer
import com.bytedance.ep.danmaku.player.DanmakuPlayerListener
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.util.MainThreadHandler
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.BottomMenuDialog
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.videoshop.api.i
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.layer.base.BaseVideoLayer
import java.util.ArrayList
import java.util.HashSet

/**
 * Danmaku layer for VideoLesson player.
 */
class DanmakuLayer(private val danmakuLayerConfig: DanmakuController) : BaseVideoLayer() {

    /**
     * Created in attach only when both context and host are non-null; otherwise it stays null,
     * every use goes through ?. and the layer adds no view.
     */
    private var danmakuPlayer: DanmakuView? = null
    /**
     * Receives every style and visibility setting from events; attach hands it danmakuPlayer
     * through setController.
     */
    private val viewModel = DanmakuConfig()
    /**
     * Registered with the layer host only in refreshDanmaku; unregistered on events 115 and 101
     * and in c(host). Its inner listener is the controller from onPlayerCreated.
     */
    private val danmakuListener = DanmakuPlaybackListener()
    // Set when playback was stopped for the input panel, so it is started again on dismiss.
    private var isDismissPending = false
    /**
     * Set only by onPlayerCreated, so events 102 and 115 reach no controller until the view has
     * reported one.
     */
    private var danmakuState: DanmakuPlayerListener? = null

    /**
     * Passed to DanmakuViewImpl in attach; the view uses it to get a time provider and to report
     * the controller it built.
     */
    private val viewCallback = object : DanmakuViewImpl.Callback {
        override fun createTimeProvider(): DanmakuPlayer {
            // Each call wraps the player and play entity current at that moment in a new wrapper.
            return DanmakuPlayerWrapper(getVideoPlayer(), getPlayEntity())
        }

        override fun onPlayerCreated(controller: DanmakuPlayerListener?) {
            danmakuState = controller
            // The same controller goes to both holders, so handleVideoEvent calls and the host's
            // play callbacks reach one object.
            danmakuListener.setListener(controller)
        }
    }

    /**
     * Installed on the view in attach; each callback converts isInFullScreen into a screen tag
     * through getScreenTag before logging.
     */
    private val apiCallback = object : DanmakuEventListener {
        override fun onSettingsChanged(config: DanmakuStyle) {
            // Broadcasts the new style as DANMAKU_CONFIG_CHANGED so other layers of the same host
            // can react to it.
            notifyEvent(BaseEvent(PlayerEvent.DANMAKU_CONFIG_CHANGED, config))
        }

        override fun onItemSelected(data: DanmakuTimed, isInFullScreen: Boolean) {
            VideoLogger.reportSingleBulletScreenAction(data.getDanmakuId(), "click", getScreenTag(isInFullScreen), getPlayEntity().videoLoggerExtra)
        }

        override fun onItemStateChanged(data: DanmakuTimed, isInFullScreen: Boolean) {
            VideoLogger.reportSingleBulletScreenAction(data.getDanmakuId(), "plus1", getScreenTag(isInFullScreen), getPlayEntity().videoLoggerExtra)
        }

        override fun onItemHighlighted(data: DanmakuTimed, isInFullScreen: Boolean) {
            // The dialog, or the fullscreen report event, is triggered before the "report" action
            // is logged.
            showReportDialog(data)
            VideoLogger.reportSingleBulletScreenAction(data.getDanmakuId(), "report", getScreenTag(isInFullScreen), getPlayEntity().videoLoggerExtra)
        }

        override fun onTextChanged(reason: String, isInFullScreen: Boolean) {
            VideoLogger.reportBulletScreenToastShow(reason, getScreenTag(isInFullScreen), getPlayEntity().videoLoggerExtra)
        }

        override fun onLayerVisibilityChanged(style: Int, isInFullScreen: Boolean) {
            // Logged as a send status with true; onReportSent below logs the same call with false
            // and the error message.
            VideoLogger.reportBulletScreenSendStatus(getSourceTag(style), getScreenTag(isInFullScreen), true, controlInfoMap = getPlayEntity().videoLoggerExtra)
        }

        override fun onReportSent(errorMsg: String, style: Int, isInFullScreen: Boolean) {
            VideoLogger.reportBulletScreenSendStatus(getSourceTag(style), getScreenTag(isInFullScreen), false, errorMsg, getPlayEntity().videoLoggerExtra)
        }

        override fun onLayerChanged(discardNum: Int) {
            logDiscardNum(discardNum)
        }

        override fun onStateChanged(isInFullScreen: Boolean, style: Int) {
            // Same mapping as getSourceTag: style 2 gives "plus1", any other value, e.g. 0, gives
            // "input".
            val eventName = if (style == 2) "plus1" else "input"
            VideoLogger.reportBulletScreenSend(eventName, getScreenTag(isInFullScreen), getPlayEntity().videoLoggerExtra)
        }
    }
    /**
     * Reset to an empty string on events 115, 208 and 202.
     */
    private var lastReason = ""
    /**
     * A fixed empty list, so every addPaths call in this class hands the view zero paths.
     */
    private val clipPaths: List<Path> = emptyList()

    override fun getZIndex(): Int = LayerIds.DANMAKU

    /**
     * The event types the layer comes up on (returned from C_).
     */
    private val filteredTypes = object : HashSet<Int>() {
        // Filled once in the init block of an anonymous HashSet subclass, when the layer is
        // constructed.
        init {
            add(112)
            add(PlayerEvent.DANMAKU_SWITCH_ON)
            add(PlayerEvent.DANMAKU_SWITCH_OFF)
        }
    }

    /**
     * Returns the same set instance on every call rather than a copy.
     */
    override fun C_(): Set<Int> {
        return filteredTypes
    }

    /**
     * Builds a new object on each call; its members read live layer state, so they reflect later
     * changes. Opacity reads 0 when no view exists.
     */
    override fun getLayerStateInquirer(): i {
        return object : DanmakuLayerApi {
            override val opacity: Float
                get() = danmakuPlayer?.opacity ?: 0f
            override val isDanmakuEnabled: Boolean
                get() = danmakuLayerConfig.isDanmakuShowing()

            override fun setDanmakuEnabled(enabled: Boolean) {
                danmakuLayerConfig.setLoading(enabled)
            }

            override fun setPlaybackPaused(paused: Boolean) {
                // Forwards the flag unchanged to setPendingMaxLimit.
                viewModel.setPendingMaxLimit(paused)
            }

            override fun handleTouch(event: MotionEvent): Boolean {
                // Hit-tests the event's view-relative coordinates; with no view it returns false,
                // so the touch is not consumed here.
                return danmakuPlayer?.hitTest(event.x, event.y) ?: false
            }

            /**
             * The result depends only on shouldShowDanmaku for the given entity.
             */
            override fun bindPlayer(context: Context, videoEntity: com.ss.android.videoshop.entity.b_2): Boolean {
                return danmakuLayerConfig.shouldShowDanmaku(videoEntity)
            }
        }
    }

    /**
     * The refresh is posted rather than run inline, so it runs on the main thread after this call
     * has returned.
     */
    override fun a(layerId: List<Int>?, videoPlayer: com.ss.android.videoshop.api.o?) {
        super.a(layerId, videoPlayer)
        // The danmaku refresh is deferred to the main handler.
        postRefresh()
    }

    private fun postRefresh() {
        // Two quick calls post two runnables and refreshDanmaku runs twice; its
        // unregister-then-register keeps the listener registered only once.
        val runnable = Runnable { refreshDanmaku() }
        MainThreadHandler.getMainHandler().post(runnable)
    }

    private fun sendStartEvent() {
        // Command 207 is sent on panel dismiss to undo command 208 from sendStopEvent.
        execCommand(VideoCommandEvent(207))
    }

    private fun sendStopEvent() {
        execCommand(VideoCommandEvent(208))
    }

    private fun updateForPlay() {
        // Binding happens before the checks, so the config sees the current entity and player even
        // when nothing is shown.
        danmakuLayerConfig.bindPlayer(getPlayEntity(), getVideoPlayer())
        // All three checks must pass; e.g. canShow true and showing true but not paused leaves
        // visibility untouched.
        if (danmakuLayerConfig.canShow(getContext(), getPlayEntity()) && danmakuLayerConfig.isDanmakuShowing() && danmakuLayerConfig.isDanmakuPaused()) {
            updatePlayVisibility(true)
        }
    }

    private fun updatePlayVisibility(show: Boolean) {
        // Neither the command nor the glow change happens unless the danmaku is both ready for
        // this entity and attached. Command 499 carries 1 to show and 0 to hide.
        if (danmakuLayerConfig.isDanmakuReady(getPlayEntity()) && danmakuLayerConfig.isDanmakuAttached()) {
            execCommand(VideoCommandEvent(499, if (show) 1 else 0))
            viewModel.setGlowEnabled(show)
        }
    }

    /**
     * The first lambda runs when the panel opens, the second when it closes. isDismissPending
     * links them: playback is stopped on open only if it was playing, and only then restarted on
     * close. E.g. opening over a paused video leaves the flag false, so closing does not start
     * playback.
     */
    private fun showDanmakuPanel(show: Boolean = false, dismissAction: (() -> Unit)? = null) {
        danmakuPlayer?.showInputPanel(
            {
                if (getVideoPlayer()?.isPlaying() == true && isPlayAllowed()) {
                    isDismissPending = true
                    sendStopEvent()
                }
            },
            {
                if (isDismissPending) {
                    isDismissPending = false
                    if (isPlayAllowed()) {
                        sendStartEvent()
                    }
                }
                // Runs on every dismiss, whether or not playback was restarted; the one call in
                // this class passes none.
                dismissAction?.invoke()
            },
            show,
            getVideoPlayer()?.isPortrait() ?: false
        )
    }

    /**
     * Returns true unconditionally, so the panel's stop and restart depend only on isPlaying and
     * isDismissPending.
     */
    private fun isPlayAllowed(): Boolean = true

    private fun canShowDanmaku(): Boolean {
        var result = false
        // Attachment is checked first, so the play entity is only fetched when attached; the
        // result is true only when attached, ready and paused.
        if (danmakuLayerConfig.isDanmakuAttached()) {
            val entity = getPlayEntity()
            if (danmakuLayerConfig.isDanmakuReady(entity) && danmakuLayerConfig.isDanmakuPaused()) {
                result = true
            }
        }
        return result
    }

    /**
     * Returned by c(); handleVideoEvent switches over these types.
     */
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

    override fun c(): ArrayList<Int> {
        return supportedTypes
    }

    /**
     * A null event gives a null type that matches no branch; every event, handled or not, is
     * passed on to super, whose result is returned.
     */
    override fun handleVideoEvent(event: Event?): Boolean {
        val eventType = event?.getEventType()
        when (eventType) {
            100 -> postRefresh()
            112 -> updateForPlay()
            209 -> {
                val payload = event?.getPayload()
                // A safe cast: a non-Float payload is ignored rather than thrown on.
                val volume = payload as? Float
                if (volume != null) {
                    viewModel.setOpacityFraction(volume)
                }
            }
            102 -> {
                // A null player counts as not loading but also as not fullscreen, so nothing
                // happens without a player.
                if (getVideoPlayer()?.isLoading() != true && getVideoPlayer()?.isFullScreen() == true) {
                    danmakuState?.onVideoPlay()
                }
            }
            300 -> if (event is BooleanPairEvent) {
                // The first flag is used both for large font and as the fullscreen argument to
                // applyConfig.
                viewModel.setLargeFont(event.getFirstFlag())
                viewModel.applyConfig(danmakuLayerConfig, event.getFirstFlag(), getPlayEntity())
            }
            115 -> {
                // This releases the controller and detaches the listener. Only refreshDanmaku
                // registers the listener again.
                lastReason = ""
                viewModel.setOpacity(100)
                updatePlayVisibility(false)
                danmakuState?.onVideoReleased()
                getLayerHost()?.unregisterVideoPlayListener(danmakuListener)
            }
            101 -> {
                // The listener is unregistered before the check, so it stays off even when
                // canShowDanmaku is false; pending message 10002 is always removed.
                getLayerHost()?.unregisterVideoPlayListener(danmakuListener)
                if (canShowDanmaku()) {
                    danmakuPlayer?.addPaths(clipPaths, 0, false)
                    execCommand(VideoCommandEvent(499, 0))
                }
                getHandler().removeMessages(10002)
            }
            208, 202 -> {
                lastReason = ""
                danmakuPlayer?.addPaths(clipPaths, 0, false)
            }
            403 -> {
                var newValue: Boolean
                // Recomputed from config; outline changes only when this differs from the
                // switches' current visibility. Null switches count as not visible, e.g. newValue
                // true with no switches enables the outline.
                newValue = danmakuLayerConfig.canShow(getContext(), getPlayEntity()) && danmakuLayerConfig.isDanmakuShowing()
                val enabled = danmakuPlayer?.danmakuSwitches?.isVisible == true
                if (newValue != enabled) {
                    viewModel.setOutlineEnabled(newValue)
                }
            }
            PlayerEvent.SHOW_TOOLBAR -> viewModel.setLimitAlpha(true)
            PlayerEvent.HIDE_TOOLBAR -> viewModel.setLimitAlpha(false)
            PlayerEvent.DANMAKU_SWITCH_ON -> {
                viewModel.setOutlineEnabled(true)
                // The outline follows the switch every time; the visibility command is sent only
                // while the config reports paused.
                if (danmakuLayerConfig.isDanmakuPaused()) {
                    updatePlayVisibility(true)
                }
            }
            PlayerEvent.DANMAKU_SWITCH_OFF -> {
                viewModel.setOutlineEnabled(false)
                if (danmakuLayerConfig.isDanmakuPaused()) {
                    updatePlayVisibility(false)
                }
            }
            PlayerEvent.SHOW_DANMAKU_INPUT -> {
                showDanmakuPanel(getVideoPlayer()?.isFullScreen() == true)
            }
            // These payloads use unchecked casts, so a null or differently typed payload throws,
            // unlike the safe cast for 209.
            PlayerEvent.DANMAKU_FONT_SIZE -> viewModel.setTextSizeLevel(event.getPayload() as Int)
            PlayerEvent.DANMAKU_OPACITY -> viewModel.setOpacity(event.getPayload() as Int)
            PlayerEvent.DANMAKU_SCROLL_SPEED -> viewModel.setSpeedLevel(event.getPayload() as Int)
            PlayerEvent.DANMAKU_DISPLAY_AREA -> viewModel.setSpeedFactor(event.getPayload() as Int)
            PlayerEvent.DANMAKU_BLOCK_TOP -> viewModel.setScrollEnabled(event.getPayload() as Boolean)
            PlayerEvent.DANMAKU_BLOCK_BOTTOM -> viewModel.setFixedEnabled(event.getPayload() as Boolean)
        }
        return super.handleVideoEvent(event)
    }

    private fun bindDanmakuParams() {
        // Returns before touching viewModel when there is no player or shouldShowDanmaku is false.
        val videoPlayer = getVideoPlayer() ?: return
        val playEntity = getPlayEntity().getVideoEntity()
        if (!danmakuLayerConfig.shouldShowDanmaku(getPlayEntity())) {
            return
        }
        // Settings go to viewModel first; play params are bound last and only when a view exists
        // and buildPlayParams returns non-null.
        viewModel.applyConfig(danmakuLayerConfig, getVideoPlayer()?.isFullScreen() == true, getPlayEntity())
        viewModel.setOutlineEnabled(danmakuLayerConfig.isDanmakuShowing())
        viewModel.setShadowEnabled(true)
        viewModel.setGlowEnabled(canShowDanmaku())
        // Passes the playback speed, 1.0 by default, to setOpacityFraction.
        viewModel.setOpacityFraction(getPlaybackSpeed(videoPlayer))
        danmakuPlayer?.let { player ->
            val params = danmakuLayerConfig.buildPlayParams(videoPlayer, getContext(), playEntity, getPlayEntity())
            if (params != null) {
                player.bindPlayParams(params)
            }
        }
    }

    /**
     * Defaults to 1.0 when the player or its playback params are null; e.g. params with speed 1.5
     * give 1.5.
     */
    private fun getPlaybackSpeed(v: VideoPlayer?): Float {
        var speed = 1.0f
        val p = v?.getPlaybackParams()
        if (p != null) {
            speed = p.speed
        }
        return speed
    }

    override fun attach(host: SimpleMediaView?) {
        // super runs first so getContext can return the host's context; a null context or host
        // leaves danmakuPlayer null.
        super.attach(host)
        if (getContext() == null) {
            return
        }
        if (host == null) {
            return
        }
        danmakuPlayer = DanmakuViewImpl(getContext(), danmakuLayerConfig.getDanmakuApi(), viewCallback)
        // Saved settings are applied only when the config has them; the listener and viewModel
        // controller are set afterwards.
        danmakuLayerConfig.getDanmakuConfig()?.let { danmakuPlayer?.setSettings(it) }
        danmakuPlayer?.setListener(apiCallback)
        viewModel.setController(danmakuPlayer)
    }

    override fun onCreateView(context: Context?, inflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        // Fills the parent in both directions (-1, -1); with no view the layer contributes an
        // empty list.
        val v = danmakuPlayer?.danmakuView ?: return emptyList()
        return listOf(Pair(v, RelativeLayout.LayoutParams(-1, -1)))
    }

    override fun c(host: com.ss.android.videoshop.e.b_2?) {
        // Unregisters and releases before super; danmakuPlayer keeps its reference after release.
        getLayerHost()?.unregisterVideoPlayListener(danmakuListener)
        danmakuPlayer?.release()
        super.c(host)
    }

    override fun handleMsg(message: Message?) {
        val what = message?.what
        // Messages are handled by super alone.
        super.handleMsg(message)
    }

    private fun refreshDanmaku() {
        // Unregister then register keeps a single registration however often this runs.
        getLayerHost()?.unregisterVideoPlayListener(danmakuListener)
        getLayerHost()?.registerVideoPlayListener(danmakuListener)
        bindDanmakuParams()
        // The listener was registered after playback may have started, so onVideoPlay is replayed
        // when already playing and not completed.
        if (getVideoPlayer()?.isPlaying() == true && getVideoPlayer()?.isCompleted() != true) {
            danmakuListener.onVideoPlay(getVideoPlayer(), getPlayEntity())
        }
    }

    /**
     * E.g. fullscreen and portrait gives "portrait_full", fullscreen with no player gives
     * "landscape_full", and not fullscreen gives "half".
     */
    private fun getScreenTag(isInFullScreen: Boolean): String {
        return if (isInFullScreen) {
            if (getVideoPlayer()?.isPortrait() == true) "portrait_full" else "landscape_full"
        } else "half"
    }

    private fun getSourceTag(style: Int): String {
        return if (style == 2) "plus1" else "input"
    }

    private fun showReportDialog(data: DanmakuTimed) {
        // In landscape fullscreen the item is handed on as a SHOW_DANMAKU_REPORT event and no
        // dialog is shown here.
        if (getVideoPlayer()?.isFullScreen() == true && getVideoPlayer()?.isPortrait() != true) {
            notifyEvent(BaseEvent(PlayerEvent.SHOW_DANMAKU_REPORT, data))
            return
        }
        // Three fixed report reasons; each becomes one dialog row, and the chosen text is logged
        // as the reason.
        val options = arrayListOf("恶意攻击", "垃圾广告", "有害信息")
        val dialog = BottomMenuDialog(getContext())
        for (option in options) {
            // A click dismisses the dialog, shows a success toast, and logs the report and the
            // toast with the current screen tag.
            dialog.addItem(option, View.OnClickListener { view ->
                dialog.dismiss()
                ToastUtils.showToast(dialog.getContext(), ResourceUtils.getString(VideoLessonResources.StringId.danmaku_report_success))
                val playback = getVideoPlayer()
                val screenTag = getScreenTag(playback?.isFullScreen() == true)
                VideoLogger.reportBulletScreenReportStatus(data.getDanmakuId(), option, screenTag, getPlayEntity().videoLoggerExtra)
                VideoLogger.reportBulletScreenToastShow("report_success", screenTag, getPlayEntity().videoLoggerExtra)
                // Replaces the row's listener after the first click, so any later click only logs
                // again with the fixed "landscape_full" tag.
                view.setOnClickListener {
                    VideoLogger.reportBulletScreenReportStatus(data.getDanmakuId(), option, "landscape_full", getPlayEntity().videoLoggerExtra)
                    VideoLogger.reportBulletScreenToastShow("report_success", "landscape_full", getPlayEntity().videoLoggerExtra)
                }
            })
        }
        dialog.show()
    }

    private fun logDiscardNum(discardNum: Int) {
        // Writes the discard count to the debug log under the tag "DanmakuLayer".
        AppLogger.debug("DanmakuLayer", "discardNum $discardNum")
    }

    companion object
}
