/*
 * Hosts Flutter pages in an activity that implements InAppPushContext, with canShow always true.
 * On create it records its class name with the floating view recorder when the float config
 * duration is nonzero. On resume and pause it clears forceShow on the shared FloatViewManager;
 * resume then hides the adapter and pause cancels that hide. Stopping goes through
 * dispatchPreDrawAfterStop, which runs the parent onStop through superOnStop and afterwards may
 * flush pre-draw listeners.
 */
package com.bytedance.ep.ebase.flutter.base

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager as FloatViewActivityRecorder
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.utils.AppHolder
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class EpFlutterActivity : FlutterBaseActivity(), InAppPushContext {

    override fun getContainerView(): ViewGroup? {
        // The safe cast gives null when the decor view is not a ViewGroup.
        return window.decorView as? ViewGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A duration of 0 leaves this activity unrecorded.
        if (FloatConfig.instance.duration != 0) {
            FloatViewActivityRecorder.addActivityName(this::class.java.simpleName)
        }
        super.onCreate(savedInstanceState)
    }

    override fun canShow(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        val epApplication = AppHolder.application
        // AppHolder.application is used so the same manager instance is reached from every
        // activity.
        FloatViewManager.getOrCreate(epApplication).forceShow = false
        FloatViewManager.getOrCreate(epApplication).adapter?.hide2()
    }

    override fun onPause() {
        super.onPause()
        FloatViewManager.getOrCreate(AppHolder.application).forceShow = false
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.cancelHide()
    }

    /**
     * The top-level function cannot call super, so this exposes the parent onStop for it to run.
     */
    fun superOnStop() = super.onStop()

    override fun onStop() {
        // The parent onStop runs inside this call before any pre-draw dispatch.
        dispatchPreDrawAfterStop(this)
    }
}

// Stops the activity, then flushes pre-draw listeners when the transition crash optimizer is active
fun dispatchPreDrawAfterStop(activity: EpFlutterActivity) {
    activity.superOnStop()
    if (EnterTransitionCrashOptimizer.getContext() == null) {
        return
    }

    // dispatchOnPreDraw is called only on API 21 and later, and a throwable from it is caught so
    // onStop still returns normally.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
            activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        } catch (throwable: Throwable) {
        }
    }
}
