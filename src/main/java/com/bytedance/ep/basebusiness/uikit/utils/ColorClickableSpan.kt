package com.bytedance.ep.basebusiness.uikit.utils

import android.content.Context
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.widget.PrioritizedClickableSpan

/**
 * Text in the given colour, without underline, whose tap runs onClick (none: the tap does nothing).
 */
class ColorClickableSpan(
    private val context: Context,
    private val colorRes: Int,
    private val onClick: (() -> Unit)? = null
) : PrioritizedClickableSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.color = ContextCompat.getColor(context, colorRes)
        paint.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onClick?.invoke()
    }
}
