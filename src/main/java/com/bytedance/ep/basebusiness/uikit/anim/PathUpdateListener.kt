/*
 * Finds the point at the given distance along a measured path and passes the view and that point's
 * coordinates to a callback instead of moving the view.
 */
package com.bytedance.ep.basebusiness.uikit.anim

import android.graphics.PathMeasure
import android.view.View

class PathUpdateListener(
    private val pathMeasure: PathMeasure,
    private val onUpdate: (
        view: View?,
        x: Float,
        y: Float
    ) -> Unit
) : (View?, Float) -> Unit {

    override fun invoke(view: View?, value: Float) {
        val coordinates = FloatArray(2)
        // Only the position is read, so null is passed for the tangent.
        pathMeasure.getPosTan(value, coordinates, null)

        val x = coordinates[0]
        val y = coordinates[1]

        onUpdate.invoke(view, x, y)
    }
}
