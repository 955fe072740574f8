/*
 * A RecyclerView whose own touch handling runs only while touchEnabled is true; otherwise touches
 * are left unconsumed.
 */
package com.bytedance.ep.m_classroom.carousel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class TouchControlRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var touchEnabled = false

    /**
     * Returning false leaves the event unconsumed, so no touch scrolling starts here.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (touchEnabled) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }
}
