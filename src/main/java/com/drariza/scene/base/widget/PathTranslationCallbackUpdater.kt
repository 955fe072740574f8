/*
 * Maps an animated value, taken as a distance along a measured path, to the point at that
 * distance. It hands the target and coordinates to a callback instead of moving the view itself.
 */
package com.drariza.scene.base.widget

import android.graphics.PathMeasure
import android.view.View

internal class PathTranslationCallbackUpdater(private val pathMeasure: PathMeasure,
                                   private val onUpdate: (target: View?, x: Float, y: Float) -> Unit
) : Function2<View?, Float, Unit> {
    /**
     * getPosTan clamps the distance to the path length, so values past either end give the
     * endpoint. A new array is made on every frame.
     */
    override fun invoke(target: View?, value: Float) {
        val point = FloatArray(2)
        pathMeasure.getPosTan(value, point, null)
        onUpdate(target, point[0], point[1])
    }
}
