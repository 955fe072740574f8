/*
 * Holds one sampled point of a drawn line; width and alpha are the only fields that stay writable
 * after the point is built.
 */
package com.edu.classroom.doodle.model.shapes

data class GradientLinePoint(
    val x: Float = 0f,
    val y: Float = 0f,
    val timestamp: Long = 0,
    val pressure: Float = 0f,
    var width: Float = 0f,
    var alpha: Float = 1f,
    val radius: Float = 0f,
    val rawWidth: Float = 0f
) {
    /**
     * Lists the same fields as the generated data-class string, but shows timestamp as ts.
     */
    override fun toString(): String {
        return "GradientLinePoint(x=$x, y=$y, ts=$timestamp, pressure=$pressure, width=$width, alpha=$alpha, radius=$radius, rawWidth=$rawWidth)"
    }
}
