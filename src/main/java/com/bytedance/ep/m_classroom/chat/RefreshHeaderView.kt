/*
 * Shows the pull-to-refresh header as a Lottie animation followed by a fading tip text. During the
 * pull, onMove scrubs frames 0–30. loading then loops the animation from frame 30 on.
 * setHeaderText swaps the animation for the tip. Once the header is released and back at offset 0,
 * it is restored to the animation state.
 */
package com.bytedance.ep.m_classroom.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.uikit.widget.refreshlayout.RefreshHeader
import com.bytedance.ep.uikit.widget.refreshlayout.State

class RefreshHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * This block must stay above the view fields. Property initializers run in declaration order,
     * and the findViewById calls need the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.classroom_refresh_header, this, true)
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
    }

    private val lottieLoadingView: LottieAnimationView = findViewById(R.id.lottieLoadingView)
    private val tipsView: TextView = findViewById(R.id.tipsView)

    override fun loading() {
        // Loops without end from PULL_FRAME onward, so the looping part continues from where the
        // pull left off. onMove or onDetachedFromWindow stops it.
        lottieLoadingView.setRepeatCount(LottieDrawable.INFINITE)
        lottieLoadingView.setMinFrame(PULL_FRAME)
        lottieLoadingView.playAnimation()
    }

    override fun setHeaderText(tips: String) {
        // Fades the tip in over 200 ms. The animation is hidden and the tip is shown when the fade
        // starts.
        tipsView.setText(tips)
        ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    lottieLoadingView.setVisibility(GONE)
                    tipsView.setVisibility(VISIBLE)
                }
            })
        }.start()
    }

    override fun onMove(
        offset: Float,
        height: Float,
        maxHeight: Float,
        pulling: Boolean,
        state: State
    ) {
        // The first step pixels of the pull leave the animation unchanged.
        val step = UIUtils.a(getContext(), RECOVER_MIN_HEIGHT.toFloat())
        // Frames map linearly from offset step up to maxHeight. For example, if step came out as
        // 12 and maxHeight is 112, then an offset of 62 gives (50 × 30 / 100) = frame 15. Larger
        // offsets are clamped at frame 30.
        if (pulling && state == State.PULL && height <= maxHeight && offset >= step) {
            lottieLoadingView.setFrame(
                Math.min(
                    ((offset - step) * PULL_FRAME / (maxHeight - step)).toInt(),
                    PULL_FRAME
                )
            )
        } else if (!pulling && offset == 0F) {
            // Once released at zero offset, the header undoes loading and setHeaderText so the
            // next pull starts from frame 0 with the animation visible.
            lottieLoadingView.setMinFrame(0)
            lottieLoadingView.setProgress(0f)
            lottieLoadingView.cancelAnimation()
            lottieLoadingView.setVisibility(VISIBLE)
            tipsView.setVisibility(GONE)
        }
    }

    override fun reset() {
    }

    override fun complete() {
    }

    override fun pull() {
    }

    /**
     * Stops the endless loop started by loading once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lottieLoadingView.cancelAnimation()
    }

    companion object {
        private const val PULL_FRAME = 30
        private const val RECOVER_MIN_HEIGHT = 4
    }
}
