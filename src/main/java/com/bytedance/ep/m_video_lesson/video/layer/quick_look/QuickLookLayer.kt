/*
 * Runs a quick-look mode on the video player. On start it saves the current playback speed,
 * switches to 1.5x and shows a QuickLookLayer2 overlay that is created once in onRegister. The
 * overlay calls back through QuickLookCallback to seek 15 s either way, switch play mode, disable
 * quick look or end it. Ending always clears quickLookShown, broadcasts a dismiss event and
 * restores the saved speed. A delayed handler message hides the overlay's controls 5 s after the
 * last schedule. Other layers can query visibility and bottom offset through the state provider.
 */
package com.bytedance.ep.m_video_lesson.video.layer.quick_look

import android.os.Message
import android.view.ViewGroup
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.extension.isSystemPaused
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.i as LayerStateInquirer
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.layer.base.BaseLayer

class QuickLookLayer : BaseLayer(), QuickLookContract.QuickLookCallback {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Message code shared by scheduleAutoDismiss, cancelAutoDismiss and handleMsg.
         */
        private const val MSG_AUTO_DISMISS = 1000
        /**
         * Playback speed applied while quick look is active.
         */
        private const val QUICK_LOOK_FAST_SPEED = 1.5f
        /**
         * Seek step of 15000 ms used by both seek buttons.
         */
        private const val SEEK_DELTA = 15 * 1000L
        /**
         * The overlay's controls auto-hide 5 s after the last schedule, unless rescheduled first.
         */
        private const val QUICK_LOOK_STAY_TIME = 5000L

        /**
         * Puts back the speed saved by showQuickLook; setQuickLookVisible(true) posts it to run
         * later.
         */
        @JvmStatic
        private fun restoreSpeed(layer: QuickLookLayer) {
            if (PatchProxy.proxy(arrayOf<Any>(layer), null, quickRedirect, true, 22043).isSupported) {
                return
            }
            // 217: set playback speed
            layer.execCommand(VideoCommandEvent(217, layer.savedSpeed))
        }
    }

    /**
     * 快看浮层是否已经展示
     */
    private var quickLookShown = false
    /**
     * Created in onRegister; any event that touches it before registration throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var quickLookView: QuickLookLayer2
    /**
     * The speed captured when quick look started, or 1 if no player was available at that point.
     */
    private var savedSpeed = 1f

    /**
     * Answers state queries: visibility mirrors quickLookShown, and the position is the overlay's
     * bottom offset for the current player and config.
     */
    private val quickLookCallback: QuickLookStateProvider =
        object :
            QuickLookStateProvider {

            override fun isVisible(): Boolean {
                val result: PatchProxyResult =
                    PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22033)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                return quickLookShown
            }

            override fun getPosition(): Int {
                val result: PatchProxyResult =
                    PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22034)
                if (result.isSupported) {
                    return result.result as Int
                }
                return quickLookView
                    .getBottomOffset(getVideoPlayer(), getPlayConfig())
            }
        }

    override fun getLayerStateInquirer(): LayerStateInquirer {
        // Exposes the provider as this layer's state inquirer; the cast throws at runtime if the
        // object is not of that type.
        return quickLookCallback as LayerStateInquirer
    }

    override fun getSupportEvents(): ArrayList<Int> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22038)
        if (result.isSupported) {
            return result.result as ArrayList<Int>
        }
        return arrayListOf(
            PlayerEvent.QUICK_LOOK_START,
            PlayerEvent.QUICK_LOOK_DISMISS,
            102,
            112,
            200,
            104,
            304,
            PlayerEvent.QUICK_LOOK_RESET
        )
    }

    override fun onRegister(list: MutableList<Int>?, player: VideoPlayer?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list, player), this, quickRedirect, false, 22039).isSupported) {
            return
        }
        super.onRegister(list, player)
        // The check stops a second registration from adding another overlay view.
        if (!this::quickLookView.isInitialized) {
            val context = getContext()
            quickLookView = QuickLookLayer2(context)
            quickLookView.setCallback(this)
            addViewToContainer(quickLookView,
                getLayerMainContainer(),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    private fun showQuickLook() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22037).isSupported) {
            return
        }
        ToastUtils.showToastResourceDefault(getContext(), VideoLessonResources.StringId.quickLookStart)
        quickLookShown = true
        // The speed is read before 1.5x is applied, so savedSpeed keeps the user's speed. For
        // example, at 1.25x savedSpeed becomes 1.25 and ending quick look returns to 1.25x.
        savedSpeed = (getVideoPlayer()?.getPlaybackParams()?.speed ?: 1.0f)
        execCommand(VideoCommandEvent(217, QUICK_LOOK_FAST_SPEED))
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, quickRedirect, false, 22041)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null event matches no branch and goes straight to the base class.
        when (event?.eventType) {
            104 -> {
                // Returning early here skips the base class; while quick look is active the 5 s
                // timer restarts.
                if (!quickLookShown) {
                    return false
                }
                scheduleAutoDismiss()
            }

            PlayerEvent.QUICK_LOOK_DISMISS -> {
                // Hides the overlay whether or not quick look is active; setQuickLookVisible sends
                // this event itself.
                quickLookView.hideLayer()
            }

            304 -> {
                if (!quickLookShown) {
                    return false
                }
                // Toggles the controls and restarts the 5 s countdown from this moment.
                quickLookView.toggleLayer()
                scheduleAutoDismiss()
            }

            PlayerEvent.QUICK_LOOK_RESET -> {
                // The payload must be a Boolean, or the cast throws.
                quickLookView.setResetButtonVisible(event!!.payload as Boolean)
            }

            112 -> {
                if (quickLookShown) {
                    quickLookView.showLayer(isVideoPlaying())
                }
            }

            102 -> {
                // A pause that is not system-initiated ends quick look through the same path as
                // the overlay's own close action.
                if (quickLookShown && !isSystemPaused()) {
                    setQuickLookVisible(true)
                }
            }

            PlayerEvent.QUICK_LOOK_START -> {
                // The flag and speed are set before the overlay shows, so showLayer sees an active
                // quick look.
                showQuickLook()
                quickLookView.showLayer(isVideoPlaying())
                scheduleAutoDismiss()
            }

            200 -> {
                if (!quickLookShown) {
                    return false
                }
                (event as? PositionEvent)?.run { updateQuickLookProgress(position, duration) }
            }
        }
        return super.handleVideoEvent(event)
    }


    private fun updateQuickLookProgress(position: Long, duration: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(position, duration), this, quickRedirect, false, 22051).isSupported) {
            return
        }
        quickLookView.updateProgress(position, duration)
    }

    /**
     * Removing the pending message first leaves at most one queued. For example, calls at 0 s and
     * 3 s hide the controls at 8 s, not at 5 s.
     */
    private fun scheduleAutoDismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22045).isSupported) {
            return
        }
        // Without a handler nothing is scheduled, so the controls stay until toggled.
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_DISMISS)
            val msg = handler.obtainMessage(MSG_AUTO_DISMISS)
            handler.sendMessageDelayed(msg, QUICK_LOOK_STAY_TIME)
        }
    }

    private fun cancelAutoDismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22049).isSupported) {
            return
        }
        handler?.removeMessages(MSG_AUTO_DISMISS)
    }

    private fun seekTo(position: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, quickRedirect, false, 22040).isSupported) {
            return
        }
        // 209: seek to position
        execCommand(VideoCommandEvent(209, position))
    }

    override fun getLayerType(): Int {
        PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22036)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as Int
            }

        return LayerIds.instance.getQuickLookId()
    }

    override fun seekForward() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22042).isSupported) {
            return
        }
        execCommand(ContextCommand())
        LessonLogger.fromContext(getContext())?.logQuickWatch15sClick(true)
        // Clamps to the duration. For example, at 50 s of a 60 s video the seek goes to 60 s.
        seekTo(minOf((getVideoPlayer()?.getCurrentPosition() ?: 0) + SEEK_DELTA, getVideoPlayer()?.getDuration() ?: 0L))
    }

    override fun seekBackward() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22047).isSupported) {
            return
        }
        execCommand(ContextCommand())
        LessonLogger.fromContext(getContext())?.logQuickWatch15sClick(false)
        // Clamps at zero. For example, at 10 s the seek goes to 0 rather than to -5 s.
        seekTo(maxOf((getVideoPlayer()?.getCurrentPosition() ?: 0) - SEEK_DELTA, 0L))
    }

    override fun setQuickLookVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                quickRedirect,
                false,
                22035
            ).isSupported
        ) {
            return
        }
        // Quick look ends on both true and false; the argument only chooses when the speed is
        // restored.
        quickLookShown = false
        notifyEvent(BaseEvent(PlayerEvent.QUICK_LOOK_DISMISS))
        if (!visible) {
            // false restores the saved speed within this call.
            execCommand(VideoCommandEvent(217, savedSpeed))
        } else {
            // true defers the restore by posting it to the overlay view's message queue, so it
            // runs after this call returns.
            quickLookView.post { restoreSpeed(this@QuickLookLayer) }
        }
        // Dropping the pending dismiss stops a late hide after quick look has ended.
        cancelAutoDismiss()
    }

    override fun switchPlayMode(relieveQuickLook: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (relieveQuickLook) 1 else 0).toByte()),
                this,
                quickRedirect,
                false,
                22046
            ).isSupported
        ) {
            return
        }
        // true asks to postpone quick look, false asks to resume it; this layer's own state is not
        // changed here.
        notifyEvent(BaseEvent(if (relieveQuickLook) PlayerEvent.QUICK_LOOK_POSTPONE else PlayerEvent.QUICK_LOOK_RESUME))
    }

    private fun isVideoPlaying(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22050)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null player counts as not playing.
        return getVideoPlayer()?.isPlaying() == true
    }

    override fun disableQuickLook() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 22044).isSupported) {
            return
        }
        // Broadcasts the toggle event with a false payload; this layer does not handle that event
        // itself.
        notifyEvent(BaseEvent(PlayerEvent.QUICK_LOOK_TOGGLE, false))
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, quickRedirect, false, 22048).isSupported) {
            return
        }
        super.handleMsg(msg)
        // Message codes other than MSG_AUTO_DISMISS are handled only by the base class.
        when (msg?.what) {
            MSG_AUTO_DISMISS -> {
                // Auto-dismiss only hides the overlay's controls when they show; quick look state
                // and speed stay as they are.
                if (quickLookView.layerShowing) {
                    quickLookView.toggleLayer()
                }
            }
        }
    }
}
