/*
 * Slides a purchase-success panel up by 318 dp while fading a background in to 30% opacity, then
 * plays a Lottie animation and slides the panel back after ten seconds or on a tap. One shared
 * ValueAnimator drives both directions, and its end listener picks the next step from where the
 * panel stopped: it either starts the celebration and the delayed dismissal or hides the whole
 * view.
 */
package com.bytedance.ep.m_video_lesson.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.dpToPxInt

import kotlin.math.abs

class BuySuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Suppress("MemberVisibilityCanBePrivate")
    val buyInterpolator = com.bytedance.ep.uikit.animation.OvershootInterpolator(4f)

    /**
     * Resolved on first use, which comes after init has inflated the layout; a missing id gives
     * null, so every use goes through ?.
     */
    private val llBuySuccessView by lazy {
        findViewById<LinearLayout?>(R.id.ll_buy_success_view)
    }
    private val loadingBuySuccess by lazy {
        findViewById<LottieAnimationView?>(R.id.loading_buy_success)
    }
    private val clContainer by lazy {
        findViewById<ConstraintLayout?>(R.id.cl_container)
    }
    private val btnBeginStudy by lazy {
        findViewById<Button?>(R.id.btn_begin_study)
    }
    private val flBg by lazy {
        findViewById<FrameLayout?>(R.id.fl_bg)
    }

    private val tvTeachingTime by lazy {
        findViewById<TextView?>(R.id.tv_teaching_time)
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.vl_view_buy_success, this, true
        )
        // Both the button and the container dismiss the panel by sliding it back down.
        btnBeginStudy?.setOnClickListener { resetAndHide() }
        clContainer?.setOnClickListener { resetAndHide() }
        // The panel takes its own taps so they are not handled by views behind it.
        llBuySuccessView?.isClickable = true
        loadingBuySuccess?.isClickable = false
    }


    fun setTeachTime(time: String) {
        tvTeachingTime?.text = time
    }

    /**
     * One animator is reused for both directions; its value is the panel's translationY in pixels,
     * between 0 and -318 dp.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat().apply {
            // Moves the panel and fades the background in proportion to the slide distance
            addUpdateListener {
                val targetPixel = dpToPxInt(318)
                val value = it.animatedValue as Float
                // Example: at -159 dp progress is 0.5, so background alpha is 0.15; the zero check
                // avoids dividing by a zero pixel size.
                val progress = if (targetPixel != 0) {
                    (abs(value) / targetPixel).coerceIn(0f, 1f)
                } else {
                    0f
                }
                llBuySuccessView?.translationY = value
                flBg?.alpha = (progress * 0.3).toFloat()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Ending at exactly -318 dp means a slide out finished, so the Lottie view is
                    // shown and played and a dismissal is scheduled in 10 s.
                    if (llBuySuccessView != null && llBuySuccessView?.translationY == -dpToPxInt(318).toFloat()) {
                        loadingBuySuccess?.playAnimation()
                        loadingBuySuccess?.visibility = View.VISIBLE
                        WeakHandler(null).postDelayed({ resetAndHide() }, 10 * 1000)
                    }
                    // Ending at 0 means a slide in finished, so the whole view is removed from
                    // layout.
                    if (llBuySuccessView != null && llBuySuccessView?.translationY == 0f) {
                        visibility = GONE
                    }
                }
            })
        }
    }

    private fun resetAndHide() {
        animateSlideIn()
        loadingBuySuccess?.cancelAnimation()
        loadingBuySuccess?.visibility = View.GONE
    }

    private fun animateSlideOut() {
        animator.apply {
            pause()
            duration = 407L
            interpolator = buyInterpolator
            setFloatValues(0f, -dpToPxInt(318).toFloat())
            start()
        }
    }

    private fun animateSlideIn() {
        animator.apply {
            pause()
            duration = 407L
            interpolator = buyInterpolator
            // Starts from the panel's current offset, so interrupting a slide out reverses from
            // where it is instead of jumping.
            setFloatValues(llBuySuccessView?.translationY ?: 0f, 0f)
            start()
        }
    }

    fun playSlideOut() {
        animateSlideOut()
    }
}
