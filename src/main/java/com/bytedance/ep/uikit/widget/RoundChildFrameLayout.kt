package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container that sheets and panels put their content in; it lays children out as a FrameLayout.
 */
open class RoundChildFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The corner radius its content is clipped to, in px (0: square). */
    private var mRoundRadius = 0

    /** Clips its content to corners of [radius] px (the video guide's drag and its transitions set it). */
    fun setRoundRadius(radius: Int) {
        mRoundRadius = radius
        outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(view: android.view.View, outline: android.graphics.Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, mRoundRadius.toFloat())
            }
        }
        clipToOutline = radius > 0
        invalidateOutline()
    }
}
