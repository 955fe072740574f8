/*
 * Returns 1 + 2^(-10·input)·sin(2π(input − period/4)/period), which oscillates about 1 with
 * shrinking amplitude; the default period 1.2 gives 0 at input 0.
 */
package com.drariza.scene.base.interpolator

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator @JvmOverloads constructor(private val period: Float = 0.3f * 4f) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow((-10 * input).toDouble()) * sin((2 * Math.PI * (input - period / 4)) / period) + 1).toFloat()
    }
}
