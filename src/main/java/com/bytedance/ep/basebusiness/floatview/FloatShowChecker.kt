/*
 * Guard that FloatViewManager.getOrCreate adds to the controller registry. canShow allows the
 * float only when the configured duration is positive, FloatConfig.isDismissed is true, and the
 * registry lists the activity's simple class name.
 */
package com.bytedance.ep.basebusiness.floatview

import android.app.Activity
import com.bytedance.ep.basebusiness.floatview.util.FloatController
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager as FloatControllerRegistry
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FloatShowChecker : FloatViewInterceptor.DefaultFloatViewInterceptor() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun canShow(controller: FloatController<*, *>, activity: Activity): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(controller, activity),
            this,
            FloatShowChecker.quickRedirect,
            false,
            846
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The && chain short-circuits left to right. For example, a duration of -1 returns false
        // without reading isDismissed or the registry.
        return FloatConfig.duration > 0
                && FloatConfig.isDismissed
                && FloatControllerRegistry.containsActivity(activity.javaClass.simpleName)
    }
}
