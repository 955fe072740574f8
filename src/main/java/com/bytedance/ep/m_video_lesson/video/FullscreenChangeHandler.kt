/*
 * Decides whether an orientation change reported to this handler ends in a call to
 * operator.a(orientation, 100L). It returns early when PatchProxy takes the call, when the
 * activity from context.a() isn't resumed, or when the keyboard is showing and orientation is 1.
 * The remaining rules depend on two things: whether the play entity is full-screen-only and
 * whether quick look is showing.
 */
package com.bytedance.ep.m_video_lesson.video

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.m_video.entity.isFullScreenOnly
import com.bytedance.ep.m_video_lesson.video.layer.util.isQuickLookShowing
import com.bytedance.ep.uikit.input.ImeHelper.KeyboardUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.m
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.fullscreen.a_2

/**
 * Keeps no state of its own, so each call depends only on its arguments and the context it is
 * given; VideoContextFactory registers one instance as m.
 */
class FullscreenChangeHandler: m {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(context: VideoContext, operator: a_2, orientation: Int, requestOrientation: Int, fromAutoOrientation: Boolean) {

        // The Boolean goes into the proxy's argument array as a Byte, 1 or 0; when the proxy
        // reports the call as supported, the body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(context, operator, orientation, requestOrientation, (if (fromAutoOrientation) 1 else 0).toByte()), this, changeQuickRedirect, false, 21070).isSupported) {
            return;
        }
        // Calls are dropped unless the object from context.a() is a LifecycleOwner in the RESUMED
        // state.
        if (!isActivityResumed(context)) {
            return;
        }

        // n() (the operator's short name; what it asks is not told):
        // if (operator.n()) {
        //     return;
        // }
        // Ignores orientation 1 while the keyboard is showing.
        if (KeyboardUtils.isKeyboardShowing(context.a()) && orientation == 1) {
            return;
        }
        // 0 and 8 are the landscape and reverse landscape orientations
        val isRequestLandscape = requestOrientation == 0 || requestOrientation == 8
        val isLandscape = orientation == 0 || orientation == 8
        // The != true comparison treats a null context.a() like quick look not showing.
        if (!context.q().isFullScreenOnly && context.a()?.isQuickLookShowing() != true) {
            // Example: fromAutoOrientation false, requestOrientation 0, orientation 8; both are
            // landscape, so operator.a(8, 100L) runs. With requestOrientation 1 the method returns
            // without calling it.
            if (!fromAutoOrientation && !(isRequestLandscape && isLandscape)) {
                return
            }
            operator.a(orientation, 100L)
            return
        }
        // In full-screen-only mode, or while quick look shows, fromAutoOrientation and
        // requestOrientation are not read; only a landscape orientation reaches operator.a.
        if (isLandscape) {
            operator.a(orientation, 100L)
        }
    }

    /**
     * Returns false for a null context, or when context.a() is not a LifecycleOwner, so both cases
     * block the handler above.
     */
    private fun isActivityResumed(context: VideoContext?): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 21071)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        } else {
            var result = false
            if (context != null && context.a() is LifecycleOwner) {
                val lifecycleOwner = context.a() as LifecycleOwner
                result = lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
            }
            return result
        }
    }
}
