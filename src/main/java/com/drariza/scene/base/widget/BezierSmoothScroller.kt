/*
 * Makes a RecyclerView smooth scroll use a fixed 300 ms duration and a cubic Bézier easing curve,
 * whatever the superclass computed. Both scroll callbacks let LinearSmoothScroller fill in the
 * Action first, log the duration and interpolator it chose, and then overwrite both values.
 */
package com.drariza.scene.base.widget

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.drariza.scene.base.interpolator.CubicBezierInterpolator

/**
 * 指导RecyclerView的平滑滚动过程，提供Bézier曲线效果
 */
class BezierSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * One shared instance is reused for every Action this scroller updates.
     */
    private val interpolator: Interpolator = CubicBezierInterpolator(0.32f, 0.94f, 0.6f, 1.0f)

    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action) {
        // The super call is needed because it sets the jump target and distance. Only its duration
        // and interpolator are replaced below.
        super.updateActionForInterimTarget(action)
        Logger.d(TAG, "updateActionForInterimTarget action duration:" +
                "${action.duration} interpolator:${action.interpolator}")
        // 设置动画插值器
        action.setInterpolator(interpolator)
        // 设置动画时长
        action.setDuration(300)
    }

    /**
     * 用于处理滚动目标对应的View
     */
    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {
        // The superclass works out the final dx/dy to the target view. The lines after it keep
        // that distance but replace its timing with the same 300 ms and curve used for interim
        // jumps.
        super.onTargetFound(targetView, state, action)
        Logger.d(TAG, "onTargetFound action duration:${action.duration} interpolator:${action.interpolator}")
        action.setInterpolator(interpolator)
        action.setDuration(300)
    }

    companion object {
        private const val TAG = "BezierSmoothScroller"
    }
}
