/*
 * Sorts a stream of touch events into down, up, move and long-press callbacks, and
 * handleTouchEvent must be fed every event. A down starts a 300 ms timer on the main looper.
 * Horizontal movement past the slop cancels that timer and reports moves, and up or cancel clears
 * the state. A copy of the latest event is kept so the long-press and cancel callbacks can report
 * it.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.uikit.base.ResourceUtils
import kotlin.math.absoluteValue

/**
 * Description:一个通用的区分 点击 长按 滑动 的工具类
 */
class TouchGestureHelper(private val gestureListener: TouchGestureListener) :
    WeakHandler.IHandler {

    /**
     * This is a threshold of 4 dp, and only the x distance from the down point is measured against
     * it.
     */
    private val slop = ResourceUtils.dpToPxInt(4)

    private val handler = WeakHandler(Looper.getMainLooper(), this)

    private var lastEvent: MotionEvent? = null
    private var downX = 0f

    private fun reset() {
        downX = 0f
        handler.removeMessages(1)
        // Copies made with obtain are recycled here so they go back to the pool.
        lastEvent?.recycle()
        lastEvent = null
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == 1) {
            // 长按事件
            gestureListener.onLongPress(lastEvent)
        }
    }

    /**
     * 外面必须调用这个方法
     * @return 返回是否拦截了事件
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        var isConsumed = true

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                handler.sendEmptyMessageDelayed(1, 300)
                gestureListener.onDown(event)
            }
            MotionEvent.ACTION_UP -> {
                gestureListener.onUp(event)
                reset()
            }
            MotionEvent.ACTION_CANCEL -> {
                gestureListener.onUp(lastEvent ?: event)
                reset()
            }
            MotionEvent.ACTION_MOVE -> {
                val distance = event.x - downX
                // Within the slop the move is not consumed and the long-press timer keeps running.
                isConsumed = if (distance.absoluteValue > slop) {
                    handler.removeMessages(1)
                    gestureListener.onMove(event)
                    true
                } else {
                    false
                }
            }
            else -> {
                isConsumed = false
            }
        }
        // The copy is stored after every event, even right after reset, so lastEvent still holds
        // the final up or cancel event.
        lastEvent?.recycle()
        lastEvent = MotionEvent.obtain(event)

        return isConsumed
    }

    interface TouchGestureListener {

        fun onDown(event: MotionEvent)

        fun onUp(event: MotionEvent)

        fun onLongPress(event: MotionEvent?)

        fun onMove(event: MotionEvent)
    }
}
