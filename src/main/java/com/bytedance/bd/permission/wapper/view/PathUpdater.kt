/*
 * Finds the point at the animated distance along the path and passes the view and coordinates to
 * onUpdate, leaving the view itself unmoved.
 */
package com.bytedance.bd.permission.wapper.view

import android.graphics.PathMeasure
import android.view.View

private class PathUpdater(
    val pathMeasure: PathMeasure,
    private val onUpdate: (it: View?, x: Float, y: Float) -> Unit,
) : Function2<View?, Float, Unit> {
    override fun invoke(it: View?, value: Float) {
        val floats = FloatArray(2)
        pathMeasure.getPosTan(value, floats, null)
        val x = floats[0]
        val y = floats[1]
        onUpdate(it, x, y)
    }
}
