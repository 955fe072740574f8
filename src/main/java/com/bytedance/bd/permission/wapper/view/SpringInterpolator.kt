package com.bytedance.bd.permission.wapper.view

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * Overshoots and settles like a damped spring; factor is the length of one swing, a smaller factor
 * swings faster. Starts at 0 and ends at 1.
 */
class SpringInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        (2.0.pow(-10.0 * input) * sin((input - factor / 4.0) * (2 * PI) / factor) + 1).toFloat()
}
