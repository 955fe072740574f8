/*
 * A FrameLayout that accepts a GestureCallback, although setGestureCallback here ignores it, so
 * only a subclass that overrides that method can use the callback.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class GestureFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open fun setGestureCallback(callback: GestureCallback?) {
    }

    /**
     * Three methods are Boolean queries that a gesture handler can check first; the others report
     * a raw touch, a tap, a seek distance or a fullscreen change.
     */
    interface GestureCallback {
        fun isLocked() : Boolean
        fun onTouch(event: MotionEvent)
        fun canSeek() : Boolean
        fun onTap()
        fun onSeek(distance: Int)
        fun canResize() : Boolean
        fun onFullScreenChanged(isFullScreen: Boolean)
    }
}
