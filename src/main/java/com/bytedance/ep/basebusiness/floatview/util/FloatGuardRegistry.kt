/*
 * Keeps a list of FloatViewInterceptor guards without duplicates. isIntercepted returns true as
 * soon as any guard's canShow returns true, and false when no guard is registered.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.app.Activity
import com.bytedance.ep.basebusiness.floatview.FloatViewInterceptor

/**
 *    Des: 悬浮球拦截注册
 */
class FloatGuardRegistry {

    private val guards = mutableListOf<FloatViewInterceptor>()

    fun registerGuard(floatGuard: FloatViewInterceptor) {
        if (guards.contains(floatGuard)) {
            return
        }
        guards += floatGuard
    }

    fun isIntercepted(controller: FloatController<*, *>, activity: Activity): Boolean {
        return guards.any {
            it.canShow(controller, activity)
        }
    }
}
