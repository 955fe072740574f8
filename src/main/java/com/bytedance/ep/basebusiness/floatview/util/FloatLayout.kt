/*
 * FrameLayout that hosts floating views and, on a later main-thread message, calls onAttach on
 * each registered FloatContainerCallback every time the layout is detached from its window.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class FloatLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Posting delays the callbacks until the detach has finished; the listener list is read
        // when the message runs, not when it is posted.
        if (listeners.isNotEmpty()) {
            handler.post {
                listeners.forEach {
                    it.onAttach(this)
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private val listeners = mutableListOf<FloatContainerCallback>()

    fun addListener(listener: FloatContainerCallback) {
        if (listeners.any { it == listener }) return
        listeners.add(listener)
    }

}
