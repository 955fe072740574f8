/*
 * TextView that draws a left compound drawable and its text centered together as one block. It
 * also claims every touch event it receives.
 */
package com.drariza.scene.base.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class DrawableLeftTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        if (drawableLeft != null) {
            // Center the left drawable and the text together.
            val textWidth = paint.measureText(text.toString())
            val drawablePadding = compoundDrawablePadding
            val drawableWidth = drawableLeft.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth + drawablePadding
            // Example: width 300, text 100, drawable 24 and padding 8 give a body of 132, so the
            // canvas shifts by (300 − 132) / 2 = 84.
            canvas.translate((width - bodyWidth) / 2, 0f)
        }
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // super.onTouchEvent is never called, so TextView's own touch handling does not run, yet
        // every event still reports as consumed.
        return true
    }

}
