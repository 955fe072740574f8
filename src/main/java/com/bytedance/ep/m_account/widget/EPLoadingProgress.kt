/*
 * Rounded frame that swaps a static image for a rotating one while loading. setLoading flips which
 * image is visible and starts the spin. The spin only runs while the view is attached:
 * onAttachedToWindow restarts it and onDetachedFromWindow cancels it, and the loading flag decides
 * whether a restart happens.
 */
package com.bytedance.ep.m_account.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bytedance.ep.m_account.R
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout

class EPLoadingProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : RoundChildFrameLayout(context, attrs, defStyleAttr) {
    private var loading = false
    /**
     * Built on first use from R.id.iv, which exists because init inflates the layout first. At
     * 1000 ms per turn with 10000 restarts, it spins for about 10001 s, roughly 2.8 hours.
     */
    private val animator by lazy {
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv), "rotation", 0f, 360f)
        animator.duration = 1000
        animator.repeatCount = 10000
        animator.repeatMode = ObjectAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        return@lazy animator
    }

    init {
        inflate(context, R.layout.layout_loading, this)
    }

    fun stopAnimation() {
        animator.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    private fun startAnimation() {
        if (loading && isAttachedToWindow) {
            animator.start()
        }
    }

    fun resetLoading() {
        loading = false
        stopAnimation()
        findViewById<ImageView>(R.id.iv).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_normal).visibility = View.VISIBLE
    }

    fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same value are ignored.
        if (loading == isLoading) {
            return
        }
        loading = isLoading
        if (loading) {
            findViewById<ImageView>(R.id.iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_normal).visibility = View.GONE
            startAnimation()
        } else {
            // Turning loading off only stops the spin; iv stays shown until resetLoading swaps the
            // images back.
            stopAnimation()
        }
    }
}
