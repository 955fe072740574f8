/*
 * Moves a view so that its x and y follow a measured path, using the animated value as the
 * distance along that path. A null target is ignored.
 */
package com.drariza.scene.base.widget

import android.graphics.PathMeasure
import android.view.View

internal class PathTranslationUpdater(private val pathMeasure: PathMeasure) : Function2<View?, Float, Unit> {
    override fun invoke(target: View?, value: Float) {
        val point = FloatArray(2)
        pathMeasure.getPosTan(value, point, null)
        target?.x = point[0]
        target?.y = point[1]
    }
}
