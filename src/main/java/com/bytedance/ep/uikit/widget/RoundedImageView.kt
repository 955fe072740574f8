/*
 * Image view clipped through its outline to a rounded rectangle with 4 dp corners over its whole
 * bounds.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.ep.uikit.base.ResourceUtils

/**
 * An image view with rounded corners (written from its caller, the lesson's screen capture view).
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the width and height each time the outline is built rather than storing
                // them.
                outline.setRoundRect(0, 0, view.width, view.height, ResourceUtils.dpToPx(4f))
            }
        }
        // Without this the outline only shapes the shadow; clipping is what rounds the drawn image
        // and background.
        clipToOutline = true
    }
}
