/*
 * Shows a volume panel over the video player while a volume gesture runs, then takes it away. Each
 * volume change event sets the progress bar and Lottie icon, may send a one-time low or zero
 * volume tip, and fades the panel in. The end of that fade posts hideRunnable on the layer handler
 * after 1000 ms. The action and animator classes in this package do the show and hide steps and
 * write back keepVisible and isShowingAnimation, which keep a visible panel from fading in again
 * and stop a second hide fade from starting. Views exist only after onRegister inflates them.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.OptionEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.TipsEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.VolumeChangeParams
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.PlaybackListener
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer

class VolumeGestureLayer : BaseLayer() {


    companion object {
        // dp
        private const val DEFAULT_TOP_MARGIN = 56
        // dp
        private const val HORIZONTAL_SCREEN_WITH_TOBS_TOP_MARGIN = 72
        // dp
        private const val VERTICAL_SCREEN_WITH_TOBS_TOP_MARGIN = 90
        /**
         * Milliseconds, used as the postDelayed hide delay.
         */
        private const val SHOW_TIME_OUT_SEC: Long = 1000

        /**
         * Share of the bar's max below which a nonzero level counts as low: with a max of 15,
         * level 1 gives 0.067 and gets the tip, level 2 gives 0.133 and does not.
         */
        private const val LOW_VOLUME_THRESHOLD = 0.1f
    }

    /**
     * Root of the inflated panel, null until onRegister; the animator and action classes use it as
     * their target.
     */
    internal var volumeView: View? = null
    private var progressBar: ProgressBar? = null
    private var lottieView: LottieAnimationView? = null

    /**
     * True only while a hide fade runs, so a hide request made during it is ignored.
     */
    internal var isShowingAnimation = false
    /**
     * Set when the show animation starts; while true, a new volume change only restarts the hide
     * timer instead of fading in again.
     */
    internal var keepVisible = false

    /**
     * Last volume level, in stream steps; seeded from STREAM_MUSIC, then taken from each change
     * payload.
     */
    private var currentVolume: Int = 0
    private var maxVolume: Int = 0

    /**
     * Fades the panel out; removed before most reposts, so a new change cancels an earlier pending
     * hide.
     */
    internal val hideRunnable = Runnable { hideVolumeAnimated() }

    /**
     * Overrides nothing, so it adds no playback callbacks of its own.
     */
    private val listener: VolumeGestureListener = object : VolumeGestureListener {}

    // 供动画回调使用的 handler
    internal val layerHandler: WeakHandler?
        get() = handler

    override fun getPlaybackListener(): PlaybackListener? {
        return listener
    }

    override fun getLayerId(): Int {
        return LayerIds.VOLUME_GESTURE
    }

    override fun getActivateEvents(): MutableSet<Int> {
        return mutableSetOf(
                PlayerEvent.VOLUME_CHANGE
        )
    }

    /**
     * Any listed event other than the two volume ones hides the panel at once.
     */
    override fun getSupportEvents(): ArrayList<Int> {
        return arrayListOf(
                PlayerEvent.VOLUME_CHANGE,
                PlayerEvent.VOLUME_CHANGE_END,
                PlayerEvent.GESTURE_CANCEL,
                PlayerEvent.BRIGHTNESS_CHANGE,
                300,
                PlayerEvent.SEEK_CHANGE
        )
    }

    /**
     * Views are inflated after the base registration, so volumeView and progressBar stay null
     * until then.
     */
    override fun onRegister(events: MutableList<Int>?, player: VideoPlayer?) {
        super.onRegister(events, player)
        initViews()
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        when (event?.eventType) {
            // Tips are checked before currentVolume is updated, so that check sees the previous
            // level. The panel is shown even when the payload is missing.
            PlayerEvent.VOLUME_CHANGE -> {
                val payload = event.payload as? VolumeChangeParams
                payload?.let {
                    progressBar!!.progress = (payload.progress)
                    // 判断当progress小于设定的阈值时，给出提示
                    showVolumeTips(progressBar?.progress)
                    currentVolume = payload.progress
                    updateLottieProgress()
                }
                showVolumeAnimated()
            }
            // With hideDelay set, the panel stays 1000 ms longer and then fades; otherwise it
            // disappears at once without animation.
            PlayerEvent.VOLUME_CHANGE_END -> {
                val payload = event.payload as? VolumeChangeParams
                if (payload != null && payload.hideDelay == true) {
                    handler?.removeCallbacks(hideRunnable)
                    handler?.postDelayed(hideRunnable, SHOW_TIME_OUT_SEC)
                } else {
                    hideVolumeView()
                }
            }
            // Seek, cancel, brightness and event 300 remove the panel immediately and reset both
            // flags.
            PlayerEvent.SEEK_CHANGE,
            PlayerEvent.GESTURE_CANCEL,
            300,
            PlayerEvent.BRIGHTNESS_CHANGE -> {
                hideVolumeView()
            }
            else -> {}
        }
        return super.handleVideoEvent(event)
    }

    private fun initViews() {
        // inflate with attachToRoot true returns aVideoPlayerLayout, so the container is looked up
        // inside it.
        volumeView = getLayoutInflater(context)?.inflate(VideoLessonResources.LayoutRes.layer_volume_gesture, aVideoPlayerLayout, true)?.findViewById(VideoLessonResources.IdRes.volume_container)
        lottieView = volumeView?.findViewById(VideoLessonResources.IdRes.volume_lottie)
        progressBar = volumeView?.findViewById(VideoLessonResources.IdRes.volume_progress)
        initVolumeRange()
        updateTopMargin()
    }

    private fun initVolumeRange() {
        val audioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Reads the range only while it is still unset, so repeated calls keep earlier values; the
        // bar's max uses the same value, so progress and maxVolume share one scale.
        if (maxVolume <= 0 && audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC)
            progressBar?.max = maxVolume
        }
        if (currentVolume <= 0 && audioManager != null) {
            currentVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Landscape gets 56 dp; portrait gets 90 dp with tobs shown, otherwise 72 dp. It runs again at
     * each show start, so a rotation between shows is picked up.
     */
    internal fun updateTopMargin() {
        val isPortrait = ownerPlayer?.isPortrait() ?: false
        val showTobs = videoController?.isTobsShown() ?: false
        val view = volumeView ?: return
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        if (isPortrait) {
            layoutParams.topMargin = if (showTobs)
                ResourceUtils.dpToPxInt(VERTICAL_SCREEN_WITH_TOBS_TOP_MARGIN)
            else
                ResourceUtils.dpToPxInt(HORIZONTAL_SCREEN_WITH_TOBS_TOP_MARGIN)
        } else {
            layoutParams.topMargin = ResourceUtils.dpToPxInt(DEFAULT_TOP_MARGIN)
        }
        // Assigning the params again makes the view lay out with the new margin.
        view.layoutParams = layoutParams
    }

    private fun showVolumeAnimated() {
        // Cancels a pending hide, so the new change keeps the panel up.
        handler?.removeCallbacks(hideRunnable)
        // Fades in only when the panel is not already up: onStart places and shows the view, and
        // onEnd posts the hide after 1000 ms.
        if (!keepVisible && volumeView != null) {
            quickAnimate {
                onStart = VolumeShowStartAction(this@VolumeGestureLayer)
                animate(VolumeShowAnimator(this@VolumeGestureLayer))
                onEnd = VolumeAutoHideAction(this@VolumeGestureLayer)
            }.startSequence()
        }
        // While the panel is up, each change just restarts the 1000 ms hide timer.
        if (keepVisible) {
            handler?.postDelayed(hideRunnable, SHOW_TIME_OUT_SEC)
        }
    }

    private fun hideVolumeAnimated() {
        // The hide end action clears this flag together with keepVisible, so the next change fades
        // in again.
        if (volumeView != null && !isShowingAnimation) {
            isShowingAnimation = true
            quickAnimate {
                animate(VolumeHideAnimator(this@VolumeGestureLayer))
                onEnd = VolumeHideEndAction(this@VolumeGestureLayer)
            }.startSequence()
        }
    }

    private fun updateLottieProgress() {
        // Icon progress runs opposite to volume: volume 3 of 15 gives 1 - 0.2 = 0.8, and full
        // volume gives 0.
        val progress = 1 - currentVolume.toFloat() / maxVolume
        lottieView?.progress = progress
    }

    private fun hideVolumeView() {
        // Hides without animation and clears both flags, so the next change fades in from the
        // start.
        volumeView?.visibility = View.GONE
        keepVisible = false
        isShowingAnimation = false
    }

    private fun showVolumeTips(progress: Int?) {
        progressBar?.let {
            // Returns when the level rose, so tips follow only a lowered or unchanged level.
            if (progress == null || currentVolume < progress) return
            // A level of 0 of 15 gives the zero tip; 1 of 15 (0.067) gives the low tip.
            val rate = progress.toFloat() / it.max
            // Each tip goes out once, since the flags live in a shared companion object.
            if (rate == 0f && !VolumeTipFlags.isZeroVolumeTipShown) {
                VolumeTipFlags.isZeroVolumeTipShown = true
                handleLayerEvent(TipsEvent(ResourceUtils.getString(VideoLessonResources.StringId.zero_volume_tip)))
            } else if (rate > 0f && rate < LOW_VOLUME_THRESHOLD && !VolumeTipFlags.isLowVolumeTipShown) {
                VolumeTipFlags.isLowVolumeTipShown = true
                handleLayerEvent(TipsEvent(ResourceUtils.getString(VideoLessonResources.StringId.low_volume_tip)))
            }
        }

    }

}
