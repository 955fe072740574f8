/*
 * Maps an input fraction to a cubic Bézier easing curve running from (0,0) to (1,1) with the two
 * given control points. Newton iteration finds the curve parameter t whose x equals the input, and
 * y is then evaluated at that t. Coefficients are recomputed on each sample into shared PointF
 * fields. Example: control points (1/3,1/3) and (2/3,2/3) give cx=1, bx=0, ax=0, so x(t)=t and the
 * curve is the identity.
 */
package com.drariza.scene.base.interpolator

import android.graphics.PointF
import android.view.animation.Interpolator

class CubicBezierInterpolator(private val startPoint: PointF, private val endPoint: PointF) :
    Interpolator {

    private val coeffA = PointF()
    private val coeffB = PointF()
    private val coeffC = PointF()

    init {
        // Only x is range-checked; y may lie outside [0,1], letting output overshoot.
        if (startPoint.x < 0 || startPoint.x > 1) {
            throw IllegalArgumentException("startX value must be in the range [0, 1]")
        }
        if (endPoint.x < 0 || endPoint.x > 1) {
            throw IllegalArgumentException("endX value must be in the range [0, 1]")
        }
    }

    constructor(x1: Float, y1: Float, x2: Float, y2: Float) : this(
        PointF(x1, y1),
        PointF(x2, y2)
    )

    override fun getInterpolation(input: Float): Float {
        return sampleCurveY(solveCurveX(input))
    }

    /**
     * Uses the x coefficients last written by sampleCurveX, so it is only valid after a
     * sampleCurveX call.
     */
    private fun sampleDerivativeX(t: Float): Float {
        return coeffC.x + t * (2 * coeffB.x + 3 * coeffA.x * t)
    }

    // Newton iteration for the curve parameter whose x matches the input
    private fun solveCurveX(x: Float): Float {
        // Starts from t equal to x, then runs at most 13 steps, stopping once x(t) is within 1e-3
        // of the target.
        var t2 = x
        var x2: Float
        var d2: Float
        var i = 1
        while (i <= 13) {
            x2 = sampleCurveX(t2) - x
            if (Math.abs(x2.toDouble()) < 1e-3) {
                break
            }
            d2 = sampleDerivativeX(t2)
            t2 -= x2 / d2
            i++
        }
        return t2
    }

    private fun sampleCurveY(t: Float): Float {
        coeffC.y = 3.0f * startPoint.y
        coeffB.y = 3.0f * (endPoint.y - startPoint.y) - coeffC.y
        coeffA.y = 1.0f - coeffC.y - coeffB.y
        return t * (coeffC.y + t * (coeffB.y + t * coeffA.y))
    }

    private fun sampleCurveX(t: Float): Float {
        coeffC.x = 3.0f * startPoint.x
        coeffB.x = 3.0f * (endPoint.x - startPoint.x) - coeffC.x
        coeffA.x = 1.0f - coeffC.x - coeffB.x
        return t * (coeffC.x + t * (coeffB.x + t * coeffA.x))
    }
}
