/*
 * Process-wide registry of float controllers, guards and activity names. It is also the entry
 * point that routes data or an activity to a registered controller. Controllers and names are
 * stored without duplicates, and guard handling is delegated to FloatGuardRegistry.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.app.Activity
import com.bytedance.ep.basebusiness.floatview.FloatViewInterceptor

object FloatViewManager {

    private val guardRegistry = FloatGuardRegistry()
    private val controllers = mutableListOf<FloatController<*, *>>()
    private val activityNames = arrayListOf<String>()

    fun addGuard(floatGuard: FloatViewInterceptor) {
        guardRegistry.registerGuard(floatGuard)
    }

    fun containsActivity(activityName: String): Boolean {
        return activityNames.contains(activityName)
    }

    fun addController(controller: FloatController<*, *>) {
        // The check uses equality, so registering the same controller twice does nothing.
        if (controller in controllers) {
            return
        }
        controllers.add(controller)
    }

    fun addActivityName(activityName: String) {
        if (activityNames.contains(activityName)) {
            return
        }
        activityNames.add(activityName)
    }

    fun canShowController(controller: FloatController<*, *>, activity: Activity): Boolean {
        return guardRegistry.isIntercepted(controller, activity)
    }

    fun <T : FloatData> dispatchToController(
        clazz: Class<out FloatController<T, *>>,
        data: T? = null,
        activity: Activity? = null
    ) {
        // Picks the first registered controller that is an instance of clazz; if there is none,
        // the call returns without doing anything.
        @Suppress("UNCHECKED_CAST")
        val controller = controllers.firstOrNull { clazz.isInstance(it) } as FloatController<T, *>? ?: return

        // An activity takes priority; data is ignored whenever an activity is given.
        if (activity != null) {
            controller.attachToActivity(activity)
        } else {
            controller.attach(data)
        }
    }
}
