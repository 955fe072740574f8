/*
 * Contract for a floating view that can be shown, hidden, moved, and repositioned after a drag
 * ends.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.view.View

interface FloatLayout2<T> {
    fun updatePosition(toX: Float, toY: Float)

    fun moveTo(clientX: Float, clientY: Float)

    fun setTouchListener(listener: FloatTouchListener)

    val floatView: View

    fun show()

    fun hide()
}
