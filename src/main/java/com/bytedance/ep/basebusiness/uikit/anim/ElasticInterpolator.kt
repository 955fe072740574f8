/*
 * Maps animation progress to an exponentially damped sine wave around 1; at input 0 the sine term
 * is sin(-π/2), so output starts exactly at 0.
 */
package com.bytedance.ep.basebusiness.uikit.anim

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val period: Float = 1.2f) : Interpolator {
    // Exponentially damped sine wave that settles at 1
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow((-10 * input).toDouble()) * sin((input - period / 4) * 2 * PI / period) + 1).toFloat()
    }
}
