/*
 * Shows a small fast-play indicator over the video when a launch-play event arrives and hides it
 * again when a hide event arrives. onInit inflates the indicator once and adds it, horizontally
 * centred, to the layer's main container. onEvent sends each of the two trigger codes to a start
 * or an end handler. Starting sets the indicator's top margin from the player state, fades it in
 * and vibrates the device. Ending fades it out, but only if the view has been created.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.fastplay

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.e.a.BaseLayer

internal class FastPlayGestureLayer : BaseLayer() {
    companion object

    /**
     * The two event codes this layer asks for through getTriggerCodes, and the only ones onEvent
     * acts on.
     */
    private val triggerCodeList = arrayListOf(
        PlayerEvent.BONGO_FIND_PLAYER_TO_LAUNCH_PLAY, PlayerEvent.BONGO_VIDEO_HIDE_FAST_PLAY_LAYER
    )

    /**
     * Set in onInit; onFastPlayEnd checks isInitialized before touching it.
     */
    internal lateinit var rootView: View

    override fun getLayerId(): Int = LayerIds.layerIdJ

    override fun getTriggerCodes(): ArrayList<Int> {
        return triggerCodeList
    }

    /**
     * The margin is set before the fade-in starts, so the indicator appears at its final position.
     */
    private fun onFastPlayStart() {
        updateTopMargin()
        animateVisibility(true)
        vibrate()
    }

    private fun onFastPlayEnd() {
        if (::rootView.isInitialized.not()) {
            return
        }
        animateVisibility(false)
    }

    /**
     * On API 26 and above this plays a 100 ms one-shot effect at default amplitude; older devices
     * get the two-argument overload with the same 100 ms length.
     */
    private fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(100L, null)
        }
    }

    /**
     * Reports the launch-play code to the base layer as a blocking event.
     */
    override fun getBlockingEvents(): Set<Int> {
        return setOf(PlayerEvent.BONGO_FIND_PLAYER_TO_LAUNCH_PLAY)
    }

    /**
     * A null player or config counts as false, so it falls through to 56dp. In full screen a
     * vertical video gets 90dp and a horizontal one 72dp. Reassigning layoutParams makes the view
     * lay out again with the new margin.
     */
    private fun updateTopMargin() {
        val isFullScreen = getVideoPlayer()?.isFullScreen ?: false
        val isVerticalVideo = getPlayConfig()?.isVerticalVideo() ?: false
        val lp = rootView.layoutParams as ViewGroup.MarginLayoutParams
        if (isFullScreen) {
            if (isVerticalVideo) {
                lp.topMargin = ResourceUtils.dpToPxInt(90)
            } else {
                lp.topMargin = ResourceUtils.dpToPxInt(72)
            }
        } else {
            lp.topMargin = ResourceUtils.dpToPxInt(56)
        }
        rootView.layoutParams = lp
    }

    /**
     * Showing fades alpha from 0 to 1 and hiding from 1 to 0, both over 180 ms and linear. The
     * view becomes VISIBLE when the fade-in starts and GONE only after the fade-out ends, so both
     * fades can be seen.
     */
    private fun animateVisibility(show: Boolean) {
        quickAnimate {
            play {
                alpha(if (show) 0f else 1f, if (show) 1f else 0f)
                targets(listOf(rootView))
                duration(180)
                interpolator(LinearInterpolator())
                onStart {
                    if (show) {
                        rootView.visibility = View.VISIBLE
                    }
                }
                onEnd {
                    if (show.not()) {
                        rootView.visibility = View.GONE
                    }
                }
            }
        }.startSequence()
    }

    override fun onInit(dependencies: List<Int>, videoPlayer: VideoPlayer) {
        super.onInit(dependencies, videoPlayer)

        // Inflated with attachToRoot false, so the view is attached only once, by addLayerView
        // below.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.v_m_vl__layout_gesture_fast, layerMainContainer, false
        )

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // Only horizontal centring is set here; the vertical position comes from the top margin
        // that updateTopMargin sets.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        addLayerView(rootView, layerMainContainer, layoutParams)
    }

    override fun onEvent(event: Event?): Boolean {
        when (event?.eventType) {
            PlayerEvent.BONGO_FIND_PLAYER_TO_LAUNCH_PLAY -> {
                onFastPlayStart()
            }
            PlayerEvent.BONGO_VIDEO_HIDE_FAST_PLAY_LAYER -> {
                onFastPlayEnd()
            }
        }
        // Every event, handled or not, is also passed to the base implementation, and its result
        // is returned.
        return super.onEvent(event)
    }
}
