/*
 * Shows a slice panel over the video player and removes the layer once the panel is dismissed. The
 * first a(context, inflater) call creates one VideoSliceView, keeps it in sliceHolder and makes
 * the layer its callback. Events listed in activateEvents reach a(event): SLICE_LOADED fills and
 * shows the panel, progress and drag events move its position, and codes 101, 304, 102, 300, 307
 * and CLOSE_SLICE end it. An auto-dismiss message on handler d_3 fires 15 seconds after it is
 * scheduled unless cancelled first. dismissSlice hides the container, then finishSlice sends the
 * dismissal events and calls P().a(this).
 */
package com.bytedance.ep.m_video_lesson.video.layer.slice

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.m_video_lesson.video.layer.event.VideoLessonSliceLayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.slice.contract.SliceContract
import com.bytedance.ep.m_video_lesson.video.layer.slice.ui.VideoSliceView
import com.bytedance.ep.utils.LastValueHolder
import com.bytedance.ep.utils.LogHelper
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.event.ProgressChangeEvent

class VideoLessonSliceLayer : com.ss.android.videoshop.e.a.b_2(),
    SliceContract.Callback,
    SliceLayerContract {

    companion object {
        // Handler message that hides the slice panel after it has been idle
        private const val MSG_AUTO_DISMISS = 10001
        /**
         * 15 seconds; each scheduleAutoHide call restarts this delay from zero.
         */
        private const val AUTO_DISMISS_DELAY_MS = 15000L
    }

    /**
     * Holds the single slice view built in a(context, inflater); it is empty until then, so every
     * use goes through getValueOrNull.
     */
    private val sliceHolder = LastValueHolder<SliceContract.ViewApi>()
    /**
     * Set by dismissSlice and finishSlice and never reset here; once true, a(event) and handleMsg
     * skip their cases and scheduleAutoHide does nothing.
     */
    private var dismissed: Boolean = false

    /**
     * Event codes returned by c(); the numeric ones are matched by value in a(event).
     */
    private val activateEvents = arrayListOf(
        PlayerEvent.SLICE_LOADED,
        304,
        108,
        200,
        102,
        106,
        101,
        300,
        307,
        307,
        PlayerEvent.PROGRESS_DRAGGING,
        PlayerEvent.PROGRESS_DRAG_END,
        PlayerEvent.CLOSE_SLICE
    )

    override fun j(): VideoLessonSliceLayer {
        return this
    }

    override fun isDismissed(): Boolean {
        return !dismissed
    }

    override fun b(): Int {
        return LayerIds.getSliceLayerIndex()
    }

    /**
     * When playback starts, the pending auto-dismiss is cancelled before the command is sent.
     */
    override fun onPlaybackStarted() {
        cancelAutoHide()
        // the library's seek-start command (2100)
        execCommand(ContextCommand())
    }

    override fun onPause() {
        c(com.ss.android.videoshop.c.c_2(PlayerEvent.SLICE_PAUSE))
    }

    override fun onVideoStopped() {
        // On stop, a ProgressEvent with false and no payload goes out, then the 15 second
        // auto-dismiss starts.
        c(ProgressEvent(false, null))
        scheduleAutoHide()
    }

    override fun onVideoPrepared() {
        cancelAutoHide()
    }

    private fun cancelAutoHide() {
        d_3.removeMessages(MSG_AUTO_DISMISS)
    }

    override fun scheduleAutoHide() {
        // Any pending dismiss message is removed before a new one is posted, so the delay counts
        // from this call.
        if (dismissed) {
            return
        }
        cancelAutoHide()
        d_3.sendEmptyMessageDelayed(MSG_AUTO_DISMISS, AUTO_DISMISS_DELAY_MS)
    }

    /**
     * These callback queries answer 0 or false when V() or T() returns null.
     */
    override fun getCurrentPosition(): Int {
        return V()?.d() ?: 0
    }

    override fun getDuration(): Int {
        return V()?.c() ?: 0
    }

    override fun isPlaying(): Boolean {
        return V()?.k() ?: false
    }

    override fun isPlaybackActive(): Boolean {
        return T()?.t() ?: false
    }

    override fun getSliceHeight(): Float {
        // 0 until the slice view exists.
        return sliceHolder.getValueOrNull()?.getBottomHeight() ?: 0f
    }

    override fun a(
        context: Context?,
        inflater: LayoutInflater?
    ): MutableList<Pair<View, RelativeLayout.LayoutParams>> {
        // Only the first call with a non-null context builds the view. Later calls, or a null
        // context, fall through to super.a, so the view is added to the layout once.
        if (context != null && sliceHolder.getValueOrNull() == null) {
            val sliceView = VideoSliceView(context).apply {
                setCallback(this@VideoLessonSliceLayer)
            }
            sliceHolder.setValue(sliceView)
            return RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).let { layoutParams ->
                mutableListOf(Pair<View, RelativeLayout.LayoutParams>(sliceView, layoutParams))
            }
        }
        return super.a(context, inflater)
    }

    /**
     * Only BaseEvent instances are passed on through c; other events are dropped.
     */
    override fun onVideoEvent(event: g) {
        (event as? BaseEvent)?.let { c(it) }
    }

    override fun handleMsg(msg: Message?) {
        // super.handleMsg runs for every message. After dismissal the auto-dismiss message is
        // ignored, so this path calls dismissSlice at most once.
        super.handleMsg(msg)
        msg ?: return
        if (dismissed) {
            return
        }
        when (msg.what) {
            MSG_AUTO_DISMISS -> {
                dismissSlice()
            }
        }
    }

    private fun dismissSlice() {
        // The flag is set and every message pending on d_3 is cleared first, so no timer fires
        // later. With no view the layer finishes at once; otherwise it finishes in hideContainer's
        // callback, which clears the handler again first.
        dismissed = true
        d_3.removeCallbacksAndMessages(null)
        val holder = sliceHolder.getValueOrNull()
        if (holder == null) {
            finishSlice(true)
        } else {
            holder.hideContainer {
                d_3.removeCallbacksAndMessages(null)
                finishSlice(true)
            }
        }
    }

    override fun onPositionChanged(position: Int) {
        LogHelper.debug("VideoLessonSliceLayer", "position: $position")
        // Sends event 209 with the position widened to Long, then moves the view's own position.
        a(com.ss.android.videoshop.a.a_2(209, position.toLong()))
        sliceHolder.getValueOrNull()?.setCurrentPosition(position)
    }

    override fun c(): ArrayList<Int> {
        return activateEvents
    }

    override fun a(event: g?): Boolean {
        // A null event, or any event after dismissal, goes straight to super.a; every other path
        // also ends by returning super.a(event).
        event ?: return super.a(event as g?)
        if (dismissed) {
            return super.a(event)
        }
        when (event.g()) {
            PlayerEvent.SLICE_LOADED -> {
                if (event is VideoLessonSliceLayerEvent) {
                    val sliceItems = event.slices
                    // A null or empty slice list posts the dismiss message at once instead of
                    // showing the panel.
                    if (sliceItems.isNullOrEmpty()) {
                        d_3.sendEmptyMessage(MSG_AUTO_DISMISS)
                    } else {
                        sliceHolder.getValueOrNull()?.also { holder ->
                            cancelAutoHide()
                            // Total time and position are set before the slices; without a player
                            // both are 0.
                            V().also { player ->
                                if (player == null) {
                                    holder.setTotalTime(0)
                                    holder.setCurrentPosition(0)
                                } else {
                                    holder.setTotalTime(player.c())
                                    holder.setCurrentPosition(player.d())
                                }
                            }
                            // If setSlices returns false, the layer finishes without showing
                            // anything. If it returns true, the auto-dismiss starts only once the
                            // show completes.
                            if (holder.setSlices(sliceItems)) {
                                holder.showContainer {
                                    scheduleAutoHide()
                                }
                            } else {
                                finishSlice(true)
                            }
                        }
                    }
                }
            }
            101, 304 -> {
                // Any pending timer is dropped, and the dismiss runs on the handler's next pass
                // rather than inside this call.
                cancelAutoHide()
                d_3.sendEmptyMessage(MSG_AUTO_DISMISS)
            }
            108 -> {
                // The player library's speed event (c.b_2, its value a()) and the panel's setSpeed
                // are declared by no file and the stand-in sends no 108: left out.
                // if (event is com.ss.android.videoshop.c.b_2) {
                //     // The event value is scaled down by 100, so 150 becomes a speed of 1.5f.
                //     val speedProgress = event.a() / 100f
                //     sliceHolder.get()?.setSpeed(speedProgress)
                // }
            }
            200 -> {
                if (event is ProgressChangeEvent) {
                    val slideHolder = sliceHolder.getValueOrNull()
                    // Player progress updates the view only while the view is not seeking.
                    if (slideHolder != null && !slideHolder.isSeeking()) {
                        val currentPosition = event.a().toInt()
                        sliceHolder.getValueOrNull()?.setCurrentPosition(currentPosition)
                    }
                }
            }
            PlayerEvent.PROGRESS_DRAGGING -> {
                // A drag cancels the auto-dismiss and puts the view into dragging mode. The shown
                // position is the payload's moveDuration, else the player's position, else 0; for
                // example, moveDuration 30000 shows 30000.
                cancelAutoHide()
                sliceHolder.getValueOrNull()?.startDragging()
                if (event is ProgressEvent) {
                    val newPosition = (event.payload as? ProgressParam)?.moveDuration?.toInt()
                        ?: V()?.d() ?: 0
                    sliceHolder.getValueOrNull()?.setCurrentPosition(newPosition)
                }
            }
            PlayerEvent.PROGRESS_DRAG_END -> {
                // Ending a drag leaves dragging mode and restarts the 15 second auto-dismiss.
                sliceHolder.getValueOrNull()?.stopDragging()
                scheduleAutoHide()
            }
            102, 300, 307, PlayerEvent.CLOSE_SLICE -> {
                // These events dismiss right away, hiding the panel before the layer finishes.
                dismissSlice()
            }
            else -> Unit
        }
        return super.a(event)
    }

    override fun C_(): MutableSet<Int> {
        return mutableSetOf(PlayerEvent.SLICE_LOADED)
    }

    private fun finishSlice(needSendEvent: Boolean) {
        // Sets dismissed even when called directly, then sends SLICE_DISMISSED.
        // AFTER_SLICE_DISMISS is sent only when needSendEvent is true, and every call in this
        // class passes true.
        dismissed = true
        c(com.ss.android.videoshop.c.c_2(PlayerEvent.SLICE_DISMISSED))
        if (needSendEvent) {
            c(com.ss.android.videoshop.c.c_2(PlayerEvent.AFTER_SLICE_DISMISS))
        }
        P().a(this)
    }

}
