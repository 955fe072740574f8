/*
 * Lets callers block showing a float view: canShow gets the FloatController and the target
 * Activity and returns whether display is allowed.
 */
package com.bytedance.ep.basebusiness.floatview

import android.app.Activity

import com.bytedance.ep.basebusiness.floatview.util.FloatController
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

interface FloatViewInterceptor {

    fun canShow(controller: FloatController<*, *>, activity: Activity): Boolean

    abstract class DefaultFloatViewInterceptor : FloatViewInterceptor {

        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Allows display by default and returns true, unless PatchProxy reports a supported
         * result, in which case that Boolean is returned instead. A subclass can override this to
         * block display.
         */
        override fun canShow(controller: FloatController<*, *>, activity: Activity): Boolean {
            val patchRedirect = changeQuickRedirect
            val localResult = PatchProxy.proxy(arrayOf(controller, activity), this, patchRedirect, false, 806)
            if (localResult.isSupported) {
                return localResult.result as Boolean
            }
            return true
        }

    }
}
