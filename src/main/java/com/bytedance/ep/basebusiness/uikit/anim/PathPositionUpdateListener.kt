/*
 * Moves a view so its x and y match the point at the given distance along a measured path.
 */
package com.bytedance.ep.basebusiness.uikit.anim

import android.graphics.PathMeasure
import android.view.View

class PathPositionUpdateListener(
    private val pathMeasure: PathMeasure
) : (View?, Float) -> Unit {

    override fun invoke(view: View?, value: Float) {
        val coordinates = FloatArray(2)
        // The value is a distance along the path, not a fraction; getPosTan pins it to the range
        // from zero to the path length.
        pathMeasure.getPosTan(value, coordinates, null)
        val x = coordinates[0]
        val y = coordinates[1]
        view?.x = x
        view?.y = y
    }
}
