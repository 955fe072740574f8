/*
 * A ViewPager whose touch paging can be switched off through swipeable. When it is false, both
 * interception and touch handling return false, so the pager ignores the gesture and other views
 * can handle it. When it is true, ViewPager's own handling runs. Any Throwable that handling
 * throws is passed to EnsureManager.ensureNotReachHere, and the event is then reported as
 * unhandled.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

class SwipeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Checked on every event, so it can be changed at any time, even mid-gesture.
     */
    var swipeable: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 10622)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (swipeable) {
            try {
                return super.onInterceptTouchEvent(event)
            } catch (e: Throwable) {
                // After the report, control falls through to return false.
                EnsureManager.ensureNotReachHere(e)
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 10623)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (swipeable) {
            try {
                return super.onTouchEvent(event)
            } catch (e: Throwable) {
                // As in interception, a thrown error ends with the event reported as not consumed.
                EnsureManager.ensureNotReachHere(e)
            }
        }
        return false
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
