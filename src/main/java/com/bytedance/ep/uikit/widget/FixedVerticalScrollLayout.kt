/*
 * A FrameLayout that uses interception only to tell its parent whether it may take the gesture:
 * horizontal drags keep the parent from intercepting, so an inner horizontal pager can swipe,
 * while vertical drags let the scrolling parent take over. The down position is stored on
 * ACTION_DOWN and compared on each ACTION_MOVE. The returned value is FrameLayout's own decision
 * in every unpatched path.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

/**
 * 解决nestScrollView里包裹viewpager的左右滚动切换问题
 */
class FixedVerticalScrollLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * When false, no disallow requests are sent and the parent intercepts as it normally would.
     */
    private var consumption = true

    fun setConsumption(consumption: Boolean) {
        this.consumption = consumption
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 30763)
        return if (redirect.isSupported) redirect.result as Boolean else {
            if (!consumption) return super.onInterceptTouchEvent(ev)
            val x = ev.x
            val y = ev.y
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                    // The parent is blocked from the start, so it cannot claim the gesture before
                    // the first move shows a direction.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val diffX = x - downX
                    val diffY = y - downY
                    // 左右滑动，不让 scrollView 拦截事件
                    when {
                        abs(diffX) > abs(diffY) -> parent.requestDisallowInterceptTouchEvent(true)
                        abs(diffX) < abs(diffY) -> parent.requestDisallowInterceptTouchEvent(false)
                        else -> {
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> {
                }
            }
            super.onInterceptTouchEvent(ev)
        }
    }
}
