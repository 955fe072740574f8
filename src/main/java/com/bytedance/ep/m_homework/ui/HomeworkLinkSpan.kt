/*
 * Clickable span that draws its text in the color resolved from colorRes through ResourceUtils,
 * with the link underline turned off, and does nothing when clicked.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Context
import android.text.TextPaint
import android.view.View
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.PrioritizedClickableSpan

class HomeworkLinkSpan(private val context: Context, private val colorRes: Int) : PrioritizedClickableSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.color = ResourceUtils.getColor(colorRes)
        paint.isUnderlineText = false
    }

    override fun onClick(widget: View) {
    }
}
