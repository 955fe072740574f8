/*
 * Eases progress along a cubic Bezier curve from (0,0) to (1,1), shaped by two control points.
 * getInterpolation treats input as x and solves for the curve parameter t whose x matches, then
 * returns y at that t. The coefficient points are scratch state overwritten on every sample call.
 * sampleCurveDerivativeX reads the x coefficients left by sampleCurveX, so it must run after it.
 * Only the x control values are range-checked.
 */
package com.bytedance.ep.m_classroom.appear.bezier

import android.graphics.PointF
import android.view.animation.Interpolator
import kotlin.math.abs

class BezierInterpolator : Interpolator {

    private val start: PointF
    private val end: PointF

    private val coefficientA: PointF = PointF()
    private val coefficientB: PointF = PointF()
    private val coefficientC: PointF = PointF()

    constructor(x1: Float, y1: Float, x2: Float, y2: Float) : this(
        PointF(
            x1,
            y1
        ),
        PointF(x2, y2)
    )

    constructor(start: PointF, end: PointF) {
        if (start.x < 0 || start.x > 1) {
            throw IllegalArgumentException("startX value must be in the range [0, 1]")
        }
        if (end.x < 0 || end.x > 1) {
            throw IllegalArgumentException("endX value must be in the range [0, 1]")
        }
        this.start = start
        this.end = end
    }

    private fun sampleCurveDerivativeX(t: Float): Float {
        // This is the derivative of ax t^3 + bx t^2 + cx t, which is 3ax t^2 + 2bx t + cx.
        return (3.0f * coefficientA.x * t + 2 * coefficientB.x) * t + coefficientC.x
    }

    private fun sampleCurveY(t: Float): Float {
        coefficientC.y = 3 * start.y
        coefficientB.y = 3 * (end.y - start.y) - coefficientC.y
        coefficientA.y = 1.0f - coefficientC.y - coefficientB.y
        return t * (coefficientC.y + t * (coefficientB.y + t * coefficientA.y))
    }

    private fun sampleCurveX(t: Float): Float {
        // `ax t^3 + bx t^2 + cx t' expanded using Horner's rule.
        coefficientC.x = 3 * start.x
        coefficientB.x = 3 * (end.x - start.x) - coefficientC.x
        coefficientA.x = 1.0f - coefficientC.x - coefficientB.x
        return t * (coefficientC.x + t * (coefficientB.x + t * coefficientA.x))
    }

    override fun getInterpolation(input: Float): Float {
        return sampleCurveY(solveCurveX(input))
    }

    private fun solveCurveX(x: Float): Float {
        var x2: Float
        var d2: Float
        var i: Int
        // Iteration stops once x(t) is within 0.001 of the target, or after 13 steps.
        val epsilon = 0.001
        var t = x
        // A fixed number of Newton's method iterations.
        i = 1
        do {
            x2 = sampleCurveX(t) - x
            if (abs(x2) < epsilon) {
                return t
            }
            d2 = sampleCurveDerivativeX(t)
            // Newton step: with controls (0.32, 0.94, 0.6, 1) and input 0.5, x(0.5) = 0.47 and the
            // slope is 0.96, so t moves to about 0.531.
            t -= x2 / d2
            i++
        } while (i <= 13)
        return t
    }
}
