/*
 * Overlays a full-size touch layer on the video that turns a confirmed single tap into one of two
 * commands and animates a centred pause icon in or out. The views are built once in the
 * two-argument a(...), which has to run before any touch or event handling, because
 * detectorCompat, gestureLayerView and pauseIcon are lateinit. Touches go from onTouch to the
 * gesture detector, whose SingleTapListener calls togglePlayPause. Events reaching a(event) update
 * the paused flag and fade the icon out.
 */
package com.bytedance.ep.m_detail.video.layer

import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.GestureDetectorCompat
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.uikit.base.dpToPxInt

class PauseGestureLayer : com.ss.android.videoshop.e.a.b_2(), View.OnTouchListener {

    private lateinit var detectorCompat: GestureDetectorCompat
    private var paused = false
    internal lateinit var gestureLayerView: FrameLayout
    private lateinit var pauseIcon: ImageView

    override fun b(): Int = VideoCode.fourthCode

    override fun C_(): Set<Int> = setOf(100, 104)

    /**
     * Scales the icon from 1.5x down to 1x over 180 ms and runs a 120 ms alpha animation inside
     * one addSequence block. The icon is set VISIBLE in onStart because it is GONE at every other
     * time.
     */
    private fun animatePauseIconIn() {
        quickAnimate {
            addSequence {
                animate {
                    setTargets(listOf(pauseIcon))
                    interpolator(AccelerateDecelerateInterpolator())
                    duration(180)
                    animateScaleX(1.5f, 1f)
                    animateScaleY(1.5f, 1f)
                }
                animate {
                    setTargets(listOf(pauseIcon))
                    interpolator(LinearInterpolator())
                    duration(120)
                    animateAlpha()
                }
            }
            onStart {
                pauseIcon.visibility = View.VISIBLE
            }
        }.start()
    }

    /**
     * Sets the icon GONE only in onEnd, so the 120 ms fade is visible before the icon is removed.
     * It is also started when the icon is already hidden.
     */
    private fun animatePauseIconOut() {
        quickAnimate {
            animate {
                setTargets(listOf(pauseIcon))
                interpolator(LinearInterpolator())
                duration(120)
                animateAlpha()
            }
            onEnd {
                pauseIcon.visibility = View.GONE
            }
        }.start()
    }

    /**
     * When V() is null, or neither e() nor f() holds, a tap does nothing. When e() holds, it posts
     * a_2(208) and shows the icon. Otherwise, when f() holds, it posts a_2(207) and fades the
     * icon.
     */
    private fun togglePlayPause() {
        if (V() != null) {
            if (V()!!.e()) {
                a(com.ss.android.videoshop.a.a_2(208))
                showPauseIcon()
            } else if (V()!!.f()) {
                a(com.ss.android.videoshop.a.a_2(207))
                animatePauseIconOut()
            }
        }
    }

    override fun c(): ArrayList<Int> {
        return arrayListOf(
            100,
            104,
            101,
            102,
            115,
            106,
            309,
            406,
            308,
            114,
            LayerConfig.timeout
        )
    }

    private fun showPauseIcon() {
        animatePauseIconIn()
    }

    private fun setPaused(isPaused: Boolean) {
        paused = isPaused
    }

    /**
     * Codes 104 and 114 set paused and hide the icon, LayerConfig.timeout only hides it, and 102
     * clears paused. A null event matches no branch, and every event is still passed to super.a.
     */
    override fun a(event: com.ss.android.videoshop.event.g?): Boolean {
        when (event?.g()) {
            104, 114 -> {
                setPaused(true)
                animatePauseIconOut()
            }
            LayerConfig.timeout -> {
                animatePauseIconOut()
            }
            102 -> {
                setPaused(false)
            }
        }
        return super.a(event)
    }

    /**
     * Returns true for every event so the down event is consumed; without it the detector would
     * not get the rest of the gesture and could not confirm a tap.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        detectorCompat.onTouchEvent(event)
        return true
    }

    override fun a(subscribedEvents: MutableList<Int>?, videoContext: com.ss.android.videoshop.api.o) {
        super.a(subscribedEvents, videoContext)
        // A repeated call keeps the existing views instead of adding a second overlay.
        if (!this::gestureLayerView.isInitialized) {
            gestureLayerView = FrameLayout(S())
            pauseIcon = ImageView(S())
            pauseIcon.setImageResource(DetailResources.drawable.pause_icon)

            val pauseIconParams = FrameLayout.LayoutParams(dpToPxInt(80), dpToPxInt(80))
            pauseIconParams.gravity = Gravity.CENTER
            gestureLayerView.addView(pauseIcon, pauseIconParams)

            // MATCH_PARENT in both directions makes the touch area cover the whole layer.
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            gestureLayerView.setOnTouchListener(this)
            detectorCompat = GestureDetectorCompat(S(), SingleTapListener())

            a(gestureLayerView, R(), layoutParams)
            pauseIcon.visibility = View.GONE
        }
    }

    private inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Fires only once the double-tap timeout passes without a second tap, so a tap toggles at
         * most once.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            togglePlayPause()
            return true
        }
    }
}
