/*
 * Clips a view to a rounded rectangle sized from the part of the view that is visible on screen.
 */
package com.bytedance.ep.m_classroom.carousel.view

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val clipRect = Rect()
        // Only the width and height of the global visible rect are used. A view that is partly off
        // screen therefore gets a smaller outline, still anchored at its own top-left corner.
        view.getGlobalVisibleRect(clipRect)
        // With zero, the rectangle has no inset from the view's edges.
        val offset = 0
        outline.setRoundRect(
            Rect(
                offset,
                offset,
                clipRect.right - clipRect.left - offset,
                clipRect.bottom - clipRect.top - offset
            ), radius
        )
    }
}
