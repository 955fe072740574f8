/*
 * Wraps a ViewPager2, expected as the first child, and steers touch gestures before they reach it.
 * ACTION_DOWN records the start point. Each ACTION_MOVE compares the offset from that point and
 * can switch off the pager's user input. For a horizontal pager, a move can also ask the parent
 * not to intercept. ACTION_UP and ACTION_CANCEL undo both, and every event still goes on to super.
 */
package com.bytedance.ep.uikit.widget.compat

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

/**
 * Hosts a ViewPager2 as its first child and keeps it from taking gestures that
 * run across its orientation.
 */
class ViewPager2CompatContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Enables the parent-intercept handling for mostly horizontal moves on a horizontal pager.
     */
    var enableControlParentIntercept = false
    /**
     * Enables switching pager input off for cross-direction moves and back on at gesture end.
     */
    var enableControlUserInput = true

    /**
     * ACTION_DOWN position in this view's coordinates, truncated to integers.
     */
    private var downX = 0
    private var downY = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(ev), this, patchRedirect, false, 31091)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val viewPager: ViewPager2? = getChildAt(0) as? ViewPager2
        // Without a ViewPager2 first child, events pass through untouched.
        if (viewPager == null) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (enableControlUserInput) {
                    // Restored at gesture end so the next gesture starts with input on.
                    viewPager.isUserInputEnabled = true
                }
                if (enableControlParentIntercept) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dX = (ev.x - downX).toInt()
                val dY = (ev.y - downY).toInt()
                val isVpDragging: Boolean
                if (viewPager.orientation == ViewPager2.ORIENTATION_VERTICAL) {
                    // For a vertical pager, dX 30 and dY 50 give 25 < 30, so input turns off. This
                    // happens only while the pager is not already dragging, so a page drag under
                    // way is not cut off.
                    if (abs(dY) * .5 < abs(dX) && viewPager.scrollState != ViewPager2.SCROLL_STATE_DRAGGING
                        && enableControlUserInput) {
                        isVpDragging = true
                        viewPager.isUserInputEnabled = !isVpDragging
                    }
                } else {
                    // For a horizontal pager, the same test is applied with the axes swapped.
                    if (abs(dX) * .5 < abs(dY) && viewPager.scrollState != ViewPager2.SCROLL_STATE_DRAGGING
                        && enableControlUserInput) {
                        isVpDragging = true
                        viewPager.isUserInputEnabled = !isVpDragging
                    }
                    // This is checked separately from the input test. With dX 40 and dY 40, both
                    // tests pass, so input is switched off and parent interception is disallowed
                    // together.
                    if (abs(dY) * .5 < abs(dX)
                        && viewPager.scrollState != ViewPager2.SCROLL_STATE_DRAGGING && enableControlParentIntercept) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
