/*
 * A click listener that forwards a click to onValidClick only when more than intervalMillis have
 * passed since the last forwarded click; the default interval is 300 ms.
 */
package com.bytedance.ep.uikit.widget

import android.os.SystemClock
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class DebouncedClickListener(private val intervalMillis: Long = defaultIntervalMillis) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private var defaultIntervalMillis: Long = 300L
    }

    private var lastClickTime: Long = 0L

    abstract fun onValidClick(v: View)

    fun isClickAllowed(): Boolean {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30786)
        if (res.isSupported) return res.result as Boolean
        // The gap must be strictly greater: with the last click at 1000 and an interval of 300, a
        // click at 1300 is refused and one at 1301 is accepted.
        return SystemClock.uptimeMillis() - lastClickTime > intervalMillis
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 30785).isSupported) {
            return
        }
        v?.takeIf { isClickAllowed() }?.let {
            // Only accepted clicks reset the time, so refused taps do not extend the wait; clicks
            // with a null view are dropped.
            lastClickTime = SystemClock.uptimeMillis()
            onValidClick(it)
        }
    }
}
