package com.bytedance.ep.uikit.animation

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * The easing curves of the uikit's animations: the standard curve (quick start, gentle stop).
 */
object Interpolators {
    private val standardCurve: Interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)

    @JvmStatic
    fun standard(): Interpolator = standardCurve

    /** The curve a text block expands and collapses with. */
    @JvmStatic
    fun getExpandCollapseInterpolator(): Interpolator = standardCurve
}
