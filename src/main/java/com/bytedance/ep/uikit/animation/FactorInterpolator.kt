package com.bytedance.ep.uikit.animation

import android.view.animation.Interpolator
import kotlin.math.pow

/**
 * Eases out: fast at first, slowing to the end; the larger the factor, the sooner it slows.
 */
class FactorInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return 1f - (1f - input).pow(factor)
    }
}
