/*
 * A bottom sheet behavior that starts expanded and, unless PatchProxy supplies a result, refuses
 * all touch handling at the sheet level, so touches reach the child views instead of dragging the
 * sheet.
 */
package com.bytedance.ep.uikit.input

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NoInterceptBottomBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {
    init {
        // The sheet is set expanded at construction, since it cannot be dragged open later.
        this.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Returning false means the behavior never intercepts child touches.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(
                parent,
                child,
                event
            ), this, changeQuickRedirect, false, 30424
        )
        return if (result.isSupported) {
            result.result as Boolean
        } else false
    }

    /**
     * Returning false leaves every touch event unconsumed by the sheet.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(
                parent,
                child,
                event
            ), this, changeQuickRedirect, false, 30423
        )
        return if (result.isSupported) {
            result.result as Boolean
        } else false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
