/*
 * A consent screen whose agree only marks itself agreed and finishes with RESULT_OK, which leaves
 * any further work to the caller that reads the result. The base dialogs still set tourist mode
 * before agree runs, and killProgress has no effect here. It is locked to portrait on most API
 * levels.
 */
package com.bytedance.ep.ebase.privacy

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class UserPrivacyActivity : PrivacyActivityBase() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks to portrait on every API level except 26 (Android 8.0), where the request is
        // skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        // Same order as the dialog activity: the superclass stop runs first, then the pre-draw
        // flush when the optimizer has a context.
        stopAndDispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun agree(killProgress: Boolean) {
        if (isAgreed) {
            return
        }
        isAgreed = true
        setResult(RESULT_OK)
        finish()
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    companion object {
        // Stops the activity, then flushes pending pre-draw callbacks while the crash optimizer is active.
        @JvmStatic
        fun stopAndDispatchPreDraw(activity: UserPrivacyActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
