/*
 * Gives a view a rounded-rectangle outline inset by left and top, clips the view to that outline
 * and sets its elevation. applyRoundOutline builds the provider, assigns top, then installs it.
 */
package com.bytedance.ep.uikit.base.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.view.ViewCompat

object RoundOutlineHelper {

    fun applyRoundOutline(view: View, alpha: Float, elevation: Int, radius: Int, left: Int, top: Int) {
        val outlineProvider = RoundOutlineProvider(left, radius, alpha).also { it.top = top }
        view.clipToOutline = true
        view.outlineProvider = outlineProvider
        ViewCompat.setElevation(view, elevation.toFloat())
    }

    internal class RoundOutlineProvider constructor(private val left: Int, private val radius: Int, private val alpha: Float) : ViewOutlineProvider() {

        var top: Int = 0

        override fun getOutline(view: View, outline: Outline) {
            // The rectangle starts at left and at top, and reaches the view's current
            // right and bottom edges.
            outline.setRoundRect(left, top, view.width, view.height, radius.toFloat())
            // Outline alpha scales the opacity of the shadow that elevation casts from this shape.
            outline.alpha = alpha
        }
    }
}
