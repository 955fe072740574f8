/*
 * A RecyclerView that decides once per touch gesture whether its ancestors may intercept the touch
 * stream. On down it blocks interception. The first move compares horizontal with vertical travel:
 * mostly vertical hands the gesture back to the parent, otherwise the block stays. Up or cancel
 * lifts the block. mLastX and mLastY are refreshed after every event, so each move is measured
 * against the previous event.
 */
package com.bytedance.ep.m_video_lesson.lesson.bean

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

class RecyclerViewAtViewPager2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var mLastX = 0f
    var mLastY = 0f
    /**
     * Cleared once the first move has chosen a direction, so later moves in the same gesture
     * cannot flip that choice.
     */
    private var needResolveIntercept = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(ev), this, redirect, false, 19993)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                //初始化值
                if (mLastX == 0f && mLastY == 0f) {
                    mLastX = x
                    mLastY = y
                }
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {

                val scrollX = x - mLastX
                val scrollY = y - mLastY
                if (needResolveIntercept) {
                    // Example: the previous event is at (100, 200) and the move at (103, 220),
                    // giving scrollX 3 and scrollY 20, so the parent may intercept. Equal travel
                    // on both axes keeps the parent blocked.
                    if (abs(scrollY) > abs(scrollX)) {
                        //下、上
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        //左、右
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    //只判断一次即可，第一次判断是够后续不需要判断
                    needResolveIntercept = false
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Up or cancel re-arms the one-time check for the next gesture.
                parent.requestDisallowInterceptTouchEvent(false)
                needResolveIntercept = true
            }
        }
        mLastX = x
        mLastY = y
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
