package com.bytedance.ep.m_video_lesson.video.layer.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * The gesture layer's touch area over the player: a tap calls [GestureCallback.onTap]; a
 * horizontal drag, when the callback can seek and is not locked, calls
 * [GestureCallback.onSeek] with the distance dragged (px, negative to the left) on release.
 * Every touch event also goes to [GestureCallback.onTouch].
 */
class GestureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureFrameLayout(context, attrs, defStyleAttr) {

    private var callback: GestureCallback? = null

    private var seeking = false

    private var downX = 0f

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            downX = e.x
            seeking = false
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            callback?.onTap()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val cb = callback ?: return false
            if (!seeking && abs(distanceX) > abs(distanceY) && cb.canSeek() && !cb.isLocked()) {
                seeking = true
            }
            return seeking
        }
    })

    override fun setGestureCallback(callback: GestureCallback?) {
        this.callback = callback
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        callback?.onTouch(event)
        val handled = detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && seeking) {
            seeking = false
            callback?.onSeek((event.x - downX).toInt())
        }
        return handled || super.onTouchEvent(event)
    }
}
