/*
 * Treats the animated value as a distance along the path and moves the view's x and y to that
 * point.
 */
package com.bytedance.bd.permission.wapper.view

import android.graphics.PathMeasure
import android.view.View

private class PathPositionUpdater(val pathMeasure: PathMeasure) : Function2<View?, Float, Unit> {
    override fun invoke(it: View?, value: Float) {
        val floats = FloatArray(2)
        pathMeasure.getPosTan(value, floats, null)
        val x = floats[0]
        val y = floats[1]
        it?.x = x
        it?.y = y
    }
}
