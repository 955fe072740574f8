/*
 * Keeps a weak reference to a current Activity and finds the Activity that a Context wraps.
 * getCurrentActivity returns null until setCurrentActivity has been called, and again once the
 * stored Activity has been garbage collected. Every method first asks PatchProxy, and when the
 * proxy reports the call as supported, its result replaces the method's own body.
 */
package com.bytedance.ep.uikit.base.slide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

object ActivityTracker {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    private var activityRef: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 29697).isSupported) {
            return
        }
        activityRef = WeakReference(activity)
    }

    fun getCurrentActivity(): Activity? {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 29698)
        if (result.isSupported) {
            return result.result as Activity?
        }
        return activityRef?.get()
    }

    /**
     * Unwraps ContextWrapper layers through baseContext, one recursive step per layer, until an
     * Activity appears. A null context, or a wrapper chain that ends in something that is not an
     * Activity, gives null.
     */
    fun findActivity(context: Context?): Activity? {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 29699)
        if (result.isSupported) {
            return result.result as Activity?
        }
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }
}
