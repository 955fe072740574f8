/*
 * Implements a pull-down refresh header that drives a Lottie arrow animation from the drag
 * distance. While dragging, the offset past a 20dp dead zone is mapped onto frames 0 to 30. On
 * release, frames 30 to 60 loop until the header scrolls back to offset zero, and onMoving then
 * resets the animation. It always asks for a fixed 450 ms finish delay and ignores state, colour
 * and horizontal-drag callbacks.
 */
package com.bytedance.ep.uikit.widget.smartrefresh

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.uikit.ResourceIds
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class EPRefreshHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {
    private val tag = EPRefreshHeader::class.java.simpleName
    /**
     * Dead zone in pixels, set in init from 20dp; drags shorter than this do not move the arrow.
     */
    private val startOffset: Float

    private val ivArrow: LottieAnimationView
        get() = findViewById(ResourceIds.ViewIds.ivArrow)

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_ep_refresh_header, this, true)
    }

    /**
     * The loop stops only when onMoving sees a non-dragging offset of zero.
     */
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        ivArrow.setRepeatCount(ValueAnimator.INFINITE)
        ivArrow.setMinFrame(30)
        ivArrow.setMaxFrame(60)
        ivArrow.playAnimation()
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(
            isDragging: Boolean,
            percent: Float,
            offset: Int,
            height: Int,
            maxDragHeight: Int) {
        // Example: startOffset 60px and height 240px; an offset of 150 gives (90*30/180) = frame
        // 15. Offsets past height skip this branch, and the min() keeps the result at or below
        // frame 30.
        if (isDragging && offset <= height && offset >= startOffset) {
            ivArrow.setFrame(Math.min(
                    ((offset - startOffset) * 30 / (height - startOffset)).toInt(), 30))
        } else if (!isDragging && offset == 0) {
            // Resetting the min frame from 30 back to 0 is needed, or the next drag could not show
            // frames 0 to 30.
            ivArrow.setMinFrame(0)
            ivArrow.setProgress(0f)
            ivArrow.cancelAnimation()
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // 450 ms is returned whether the refresh succeeded or failed.
        return 450
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    init {
        // startOffset is a val without an initializer, so it must be assigned here before any
        // callback uses it.
        startOffset = UIUtils.dip2Px(context, 20f)
        inflateLayout()
    }
}
