/*
 * onStop hands off to the static dispatchPreDraw. It runs the superclass onStop first, then forces
 * a pre-draw on the decor view when EnterTransitionCrashOptimizer has a context and the SDK level
 * is 21 or higher.
 */
package com.bytedance.ep.wxapi

import android.app.Activity
import android.os.Build
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.pay.d

class WXPayEntryActivity : d() {
    override fun onStop() {
        dispatchPreDraw(this)
    }

    companion object {
        @JvmStatic
        fun dispatchPreDraw(activity: WXPayEntryActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val host: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    // Forces a pre-draw pass after stopping; any failure is ignored.
                    try {
                        host.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Gives the companion function access to super.onStop, which it cannot call directly.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
